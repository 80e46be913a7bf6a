package com.ishumei.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's remote config: how often to poll the config before the fingerprint is sent
 * (retryLimit), whether the config-governed probes are off (disabled), and, in the second format,
 * the method specs to check. Where it came from is kept as its source.
 */
public class MethodSpecs {
    private int retryLimit;
    private boolean disabled;
    private final List<MethodSpec> methods = new ArrayList<>();
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String toConfigString() {
        try {
            JSONObject config = new JSONObject();
            config.put("retryLimit", retryLimit);
            config.put("disabled", disabled);
            config.put("source", source);
            return config.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** First format: the settings alone. */
    public static MethodSpecs parseV1(String content) throws JSONException {
        JSONObject config = new JSONObject(content);
        MethodSpecs specs = new MethodSpecs();
        specs.retryLimit = config.optInt("retryLimit", 0);
        specs.disabled = config.optBoolean("disabled", false);
        return specs;
    }

    /** Second format: the settings and the method specs. */
    public static MethodSpecs parseV2(String content) throws JSONException {
        MethodSpecs specs = parseV1(content);
        JSONArray methods = new JSONObject(content).optJSONArray("methods");
        for (int i = 0; methods != null && i < methods.length(); i++) {
            JSONObject m = methods.getJSONObject(i);
            MethodSpec spec = new MethodSpec();
            spec.setClassName(m.getString("className"));
            spec.setMethodName(m.optString("methodName"));
            spec.setDescriptor(m.optString("descriptor"));
            spec.setType(m.optInt("type"));
            List<String> types = new ArrayList<>();
            JSONArray params = m.optJSONArray("parameterTypes");
            for (int j = 0; params != null && j < params.length(); j++) {
                types.add(params.getString(j));
            }
            spec.setParameterTypes(types);
            specs.methods.add(spec);
        }
        return specs;
    }

    public static class MethodSpec {
        private String className;
        private String methodName;
        private String descriptor;
        private int type;
        private List<String> parameterTypes;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setDescriptor(String descriptor) {
            this.descriptor = descriptor;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getParameterTypes() {
            return parameterTypes;
        }

        public void setParameterTypes(List<String> parameterTypes) {
            this.parameterTypes = parameterTypes;
        }
    }
}
