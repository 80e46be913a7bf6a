/*
 * Holds the remote config's two settings and its source. They are read from one of two JSON
 * formats and written back as JSON by toConfigString. parseV2 checks a SHA-256 hex digest over the
 * embedded settings text before handing that text to parseV1, so both formats end in the same
 * reader. The parsers leave source unset, and setSource fills it in afterwards.
 */
package com.ishumei.cache;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * The SDK's remote config: how often to poll the config before the fingerprint is sent
 * (retryLimit) and whether the config-governed probes are off (disabled). Where it came from is
 * kept as its source. MethodSpec describes one method a probe checks.
 */
public class RemoteConfig {
    private int retryLimit;
    private boolean disabled;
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
            // A null source removes the key, so the string then holds only retryLimit and
            // disabled.
            config.put("source", source);
            return config.toString();
        } catch (JSONException e) {
            // Any JSON failure gives an empty string instead of an exception.
            return "";
        }
    }

    /** First format: the settings alone. */
    public static RemoteConfig parseV1(String content) throws JSONException {
        JSONObject config = new JSONObject(content);
        RemoteConfig specs = new RemoteConfig();
        // A missing or non-numeric key falls back to 0 or false instead of throwing; content that
        // is not a JSON object still throws.
        specs.retryLimit = config.optInt("retryLimit", 0);
        specs.disabled = config.optBoolean("disabled", false);
        return specs;
    }

    /** Second format (verify mode 1): the settings' text with its SHA-256, checked before use. */
    public static RemoteConfig parseV2(String content) throws JSONException {
        JSONObject signed = new JSONObject(content);
        // getString throws JSONException when profile or sha256 is missing, so a document without
        // both is rejected before any setting is read.
        String profile = signed.getString("profile");
        // The comparison ignores case, so an uppercase hex digest matches the lowercase hex
        // computed here.
        if (!sha256(profile).equalsIgnoreCase(signed.getString("sha256"))) {
            throw new JSONException("profile does not match its digest");
        }
        return parseV1(profile);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits: 0x0a gives 0a, and the 32-byte
                // digest gives 64 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Plain holder for one method a probe checks: class, method name, descriptor, type and
     * parameter types; nothing here validates them.
     */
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
