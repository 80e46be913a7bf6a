package com.ishumei.appsignature;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Base64;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import StringTable.StringDecoder;
import com.ishumei.cache.RemoteConfig;
import com.ishumei.deviceid.SdkCore;
import com.ishumei.util.ByteCipher;
import com.ishumei.util.Codec;
import com.ishumei.util.StringUtils;

public class DeviceInfoCollector {


	//配置，base64编码并加密
	private static final String encodedConfig = StringDecoder.decode("", "");
	/**
	 * boolean转换整数
	 */
	private static int boolToInt(boolean b) {
		return b ? 1 : 0;
	}
	
	/** HashSet包含三个静态Map字段的所有键 **/
	public static Set<Object> collectStaticMapKeys() {
		Set<Object> allKeys = new HashSet<>();
		try {
			Class<?> objHelper = ClassLoader.getSystemClassLoader().loadClass(StringUtils.decode(StringDecoder.decode("", "")));
			addStaticMapKeys(objHelper, StringUtils.decode(StringDecoder.decode("", "")), allKeys);
			addStaticMapKeys(objHelper, StringUtils.decode(StringDecoder.decode("", "")), allKeys);
			addStaticMapKeys(objHelper, StringUtils.decode(StringDecoder.decode("", "")), allKeys);
		}catch (Throwable t) {}
		return allKeys;
	}

	/**Map包含某个静态字段的键，以及对应值中元素的类名*/
	public static Map<String, Object> collectStaticMapValueTypes() {
		Map<String,Object> types=new HashMap<>();
		try {
			boolean is2=false;
			Class<?> objHelper = ClassLoader.getSystemClassLoader().loadClass(StringUtils.decode(StringDecoder.decode("", "")));
			Field mixClassField=null;
			Field[] fields=objHelper.getDeclaredFields();
			for(Field f:fields){
				if(StringUtils.decode(StringDecoder.decode("", "")).equals(f.getName())) {
					mixClassField=f;
					is2=false;
					break;
				}
				if(StringUtils.decode(StringDecoder.decode("", "")).equals(f.getName())) {
					mixClassField=f;
					is2=true;
					break;
				}
			}
			if(mixClassField==null)return types;
			mixClassField.setAccessible(true);
			Map<Object, Object> mixMap = (Map<Object, Object>)mixClassField.get(null);
			
			Class<?> klass=null;
			Method met=null;
			if(!is2) {
				klass = ClassLoader.getSystemClassLoader().loadClass(StringUtils.decode(StringDecoder.decode("", "")));
				met=klass.getDeclaredMethod(StringUtils.decode(StringDecoder.decode("", "")));
				met.setAccessible(true);
			}
			for (Map.Entry<Object, Object> entry : mixMap.entrySet()){
				Object key=entry.getKey();
				Set<String> set = (Set<String>) types.get(key.toString());
				if (null == set){
					set=new HashSet<>();
					types.put(key.toString(), set);
				}
				Object value=entry.getValue();
				Object[] valueArray=null;
				if(klass!=null && klass.isInstance(value)) {
					valueArray=(Object[])met.invoke(value);
				}else if(TreeSet.class.isInstance(value)){
					valueArray=((TreeSet<?>)value).toArray();
				}
				if(valueArray!=null) {
					for(Object o:valueArray)
						set.add(o.getClass().getName());
				}
			}
		}catch (Exception e) {}
		return types;
	}
	
	/** 类加载器的dex元素中是否包含指定字符串 **/
	public static boolean isDexInjectionPresent() {
		try {
			String token=StringUtils.decode(StringDecoder.decode("", "")); 
			return isInDexClassLoaders(token);
		}catch (Exception e) {
		}
		return false;
	}
	
	/** 通过反射获取系统服务的启用状态和列表 **/
	public static Map<String, Object> collectServiceInfo() {
		Map<String, Object> props = new HashMap<>();
		try {
			/**** Android use reflect to get service info ****/
			Context cxt = SdkCore.RequestTask.appContext;
			Class<?> objHelper2 = Class.forName(StringUtils.decode(StringDecoder.decode("", "")));
			Object helper2=objHelper2.getDeclaredMethod(StringUtils.decode(StringDecoder.decode("", "")),String.class).invoke(cxt,StringUtils.decode(StringDecoder.decode("", "")));
			Method isEnabledMet=helper2.getClass().getDeclaredMethod(StringUtils.decode(StringDecoder.decode("", "")));
			Method objHelper3TrackMet=helper2.getClass().getDeclaredMethod(StringUtils.decode(StringDecoder.decode("", "")),int.class);
			Object objHelper3IsEnabled=isEnabledMet.invoke(helper2);
			List<?> list=(List<?>)objHelper3TrackMet.invoke(helper2,-1);
			List<String> sv=new ArrayList<>();
			for(Object o:list) {
				Object name=o.getClass().getDeclaredMethod(StringUtils.decode(StringDecoder.decode("", ""))).invoke(o);
				if(null==name) {
					name=o.getClass().getDeclaredMethod(StringUtils.decode(StringDecoder.decode("", ""))).invoke(o);
					if(null != name) {
						name=name.toString();
					}else {
						name=o.toString();
					}
				}
				sv.add((String)name);
			}
			
			props.put(StringDecoder.decode("", ""), (Boolean) objHelper3IsEnabled?StringDecoder.decode("", ""):StringDecoder.decode("", ""));
			props.put(StringDecoder.decode("", ""), sv);
			props.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
			/**** Android use reflect to get service info ****/
		} catch (Throwable e) {
			props.put(StringDecoder.decode("", ""), "" + e.getMessage());
			props.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		}
		return props;
	}
	
	/**
	 * 仅API 23-29：反射构造对象，对字符串计算结果并Base64编码后返回
	 */
	public static String readBase64Property() {
		String result = "";
		if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT > 29)
			return result;
		StringBuilder sb = new StringBuilder();
		try {
			Class<?> objHelper4 = Class.forName(StringUtils.decode(StringDecoder.decode("", "")));
			Class<?> objHelper5 = Class.forName(StringUtils.decode(StringDecoder.decode("", "")));
			Constructor<?> objHelper4Construct = objHelper4.getConstructor(long.class, long.class);
			Constructor<?> otherHelper4Construct = objHelper5.getConstructor(objHelper4);
			Method other = objHelper5.getMethod(StringUtils.decode(StringDecoder.decode("", "")),
					String.class);

			Object instance = objHelper4Construct.newInstance(-1301668207276963122L, -6645017420763422227L);
			Object otherTypeInstance = otherHelper4Construct.newInstance(instance);

			sb.append(Base64.encodeToString((byte[]) other.invoke(otherTypeInstance,
					StringUtils.decode(StringDecoder.decode("", ""))), Base64.NO_WRAP));
			sb.append(StringDecoder.decode("", ""));
			sb.append(StringDecoder.decode("", ""));
			objHelper5.getMethod(StringUtils.decode(StringDecoder.decode("", ""))).invoke(otherTypeInstance);
		} catch (Throwable ignored) {
		}
		result = sb.toString();
		return result;
	}

	/** 获取两个静态方法调用结果的类名 **/
	public static String getInvokedClassNames() {
		StringBuilder sb = new StringBuilder();
		try {
			
			Class<?> objHelper6 = Class.forName(StringUtils.decode(StringDecoder.decode("", "")));
			Method objHelper6InMet=objHelper6.getMethod(StringUtils.decode(StringDecoder.decode("", "")),
					String.class);
			objHelper6InMet.setAccessible(true);
			Object firstValue = objHelper6InMet.invoke(null, StringDecoder.decode("", ""));
			Object secondValue = objHelper6InMet.invoke(null, StringDecoder.decode("", ""));
			sb.append(StringDecoder.decode("", ""));
			sb.append(firstValue.getClass().getName());
			sb.append(StringDecoder.decode("", ""));
			sb.append(StringDecoder.decode("", ""));
			sb.append(secondValue.getClass().getName());
		} catch (Throwable ignored) {
		}
		return sb.toString();
	}

	/** 检查7项权限的授予状态，API 23起 **/
	public static String getPermissionFlags() {
		Context cxt = SdkCore.RequestTask.appContext;
		if (null == cxt)
			return "";
		String ret = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ret = String.format(Locale.CHINA, StringDecoder.decode("", ""),
					boolToInt(cxt.checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED),
					boolToInt(cxt.checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED),
					boolToInt(cxt.checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED),
					boolToInt(cxt.checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED),
					boolToInt(cxt.checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED),
					boolToInt(cxt.checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED),
					boolToInt(cxt.checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED));
		}else {
			ret=StringDecoder.decode("", "");
		}
		return ret;
	}

	/** 拼接静态ArraySet字段的元素 **/
	public static String joinStaticArraySet() {
		if (Build.VERSION.SDK_INT < 23) {
			return "";
		}
		List<String> outs = new ArrayList<>();// 返回结果
		try {
			Field field = Class.forName(StringUtils.decode(StringDecoder.decode("", ""))).getDeclaredField(StringUtils.decode(StringDecoder.decode("", "")));
			field.setAccessible(true);
			ArraySet<?> arraySet = (ArraySet<?>) field.get(null);
			for(Object o:arraySet)
				outs.add(o.toString());
		} catch (Throwable t) {
		}
		return TextUtils.join(StringDecoder.decode("", ""), outs);
	}

	/** 
	 * 获取能加载指定类的类加载器所对应的键
	 * API 28及以上时返回空串
	 **/
	public static String findLoadableProcessNames() {
		if (Build.VERSION.SDK_INT >= 28)
			return "";
		String testClsName = StringUtils.decode(StringDecoder.decode("", ""));
		List<String> keys = new ArrayList<>();
		try {
			Class<?> objHelper1 = Class
					.forName(StringUtils.decode(StringDecoder.decode("", "")));
			Field instanceField = objHelper1.getDeclaredField(StringUtils.decode(StringDecoder.decode("", "")));
			instanceField.setAccessible(true);
			Object instance = instanceField.get(null);
			Field mapField = objHelper1.getDeclaredField(StringUtils.decode(StringDecoder.decode("", "")));
			mapField.setAccessible(true);
			Map<?, ?> map = (Map<?, ?>) mapField.get(instance);

			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// 键为字符串，值为类加载器
				String key = (String) entry.getKey();
				ClassLoader classLoader = (ClassLoader) entry.getValue();
				try {
					Class.forName(testClsName, false, classLoader);
				} catch (ClassNotFoundException e) {
					continue;
				}
				keys.add(key);
			}

		} catch (Throwable ignore) {
		}
		return TextUtils.join(StringDecoder.decode("", ""), keys);

	}

	/** 从文件中解析包名，并获取这些应用的MetaData **/
	public static List<String> collectMetaDataEntries() {
		List<String> res = new ArrayList<>();
		Set<String> pkgNames = new HashSet<>();
		Context cxt = SdkCore.RequestTask.appContext;
		if(null == cxt) return res;
		BufferedReader br = null;
		try {
			String regStr = StringDecoder.decode("", "");
			br = new BufferedReader(new FileReader(StringUtils.decode(regStr)));
			String line;
			while ((line = br.readLine()) != null) {
				try {
					int i1 = line.indexOf(StringDecoder.decode("", "")); // 一次出现的位置
					if (i1 == -1)
						continue;
					int i2 = line.indexOf(StringDecoder.decode("", ""), i1); // 第二次出现的位置
					if (i2 == -1)
						i2 = line.indexOf(StringDecoder.decode("", ""), i1 + 10); // 无法定位第二次
					String pkgName = line.substring(i1 + 10, i2);
					if (pkgName.equals(cxt.getPackageName()))
						continue;
					pkgNames.add(pkgName);
				} catch (Exception ignored) {
				}
			}
		} catch (Exception ignores) {
		} finally {
			try {
				if (null != br)
					br.close();
			} catch (IOException ignore) {
				/* can be nothing to do */
			}
		}

		try {
			final String keyName = StringUtils
					.decode(StringDecoder.decode("", ""));
			final String keyNameType = StringUtils
					.decode(StringDecoder.decode("", ""));
			final String keyValue = StringUtils
					.decode(StringDecoder.decode("", ""));
			PackageManager pm = cxt.getPackageManager();
			for (String packageName : pkgNames) {
				try {
					ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
					if (null == info || null == info.metaData)
						continue;
					Object foundValue = info.metaData.get(keyName);
					Object foundValueType = info.metaData.get(keyNameType);
					Object foundVerValue = info.metaData.get(keyValue);
					if (null == foundValue)
						continue;
					String appName;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						appName = "";
					} else {
						appName = info.loadLabel(pm).toString();
					}

					String infoValues = TextUtils.join(StringDecoder.decode("", ""),
							new Object[] { packageName, appName, foundValue, foundValueType, foundVerValue });
					res.add(infoValues);
				} catch (Exception ignore) {
				}
			}
		} catch (Exception ignore) {
		}
		return res;

	}

	/**
	 * 检测运行中的服务所在进程
	 */
	public static Map<String, Object> getRunningServiceProcesses() {
		Context application = SdkCore.RequestTask.appContext;
		if (application == null) {
			return null;
		}

		ActivityManager am = (ActivityManager) application.getSystemService(StringDecoder.decode("", ""));
		if (am == null) {
			return null;
		}

		Set<String> test = new HashSet<>();
		test.add(StringUtils.decode(StringDecoder.decode("", "")));
		test.add(StringUtils.decode(StringDecoder.decode("", "")));

		Map<String, Object> keyValues = new HashMap<>(3);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo service : services) {
			if (test.contains(service.process))
				keyValues.put(service.process, 1);
		}

		return keyValues;
	}

	/** 检测应用files目录下是否存在指定文件 **/
	public static int hasMarkerFile() {
		Context application = SdkCore.RequestTask.appContext;
		if (application == null) {
			return 0;
		}
		String filePath = application.getFilesDir() + File.separator
				+ StringUtils.decode(StringDecoder.decode("", ""));
		File file = new File(filePath);
		return file.exists() ? 1 : 0;
	}

	/** Base64解码并解密配置，失败返回空串 **/
	private static String decodeConfig() {
		byte[] encodeArray = Base64.decode(encodedConfig, Base64.DEFAULT);
		try {
			byte[] decodeBytes = ByteCipher.decrypt(encodeArray);
			return new String(decodeBytes);
		} catch (Exception ignored) {
		}
		return "";
	}

	/** 拼接静态Set字段的元素 **/
	public static String joinStaticSet() {
		List<String> outs = new ArrayList<>();
		try {
			Field field = Class.forName(StringUtils.decode(StringDecoder.decode("", "")))
					.getDeclaredField(StringUtils.decode(StringDecoder.decode("", "")));
			field.setAccessible(true);
			Set<String> set = (Set<String>) field.get(null);
			outs.addAll(set);
		} catch (Throwable e) {
		}
		return TextUtils.join(StringDecoder.decode("", ""), outs);
	}

	/**
	 * 返回首个在某行中出现的目标字符串，没有则返回空串
	 */
	private static String findMatchingToken() {
		try {
			final String firstToken = StringUtils
					.decode(StringDecoder.decode("", ""));
			final String secondToken = StringUtils.decode(StringDecoder.decode("", ""));
			final String encodedSource = StringDecoder.decode("", "");
			List<String> procArray = Codec.readLines(StringUtils.decode(encodedSource));
			for (String line : procArray) {
				if (!TextUtils.isEmpty(line)) {
					if (line.contains(firstToken))
						return firstToken;
					if (line.contains(secondToken))
						return secondToken;
				}
			}
		} catch (Exception ignored) {
		}
		return "";
	}


	/** 通过反射读取字符串，失败时改用Binder调用读取 **/
	private static String readAdapterString() {
		try {
			final BluetoothAdapter bd = BluetoothAdapter.getDefaultAdapter();
			Field f = Class.forName(StringUtils.decode(StringDecoder.decode("", ""))).getDeclaredField(StringUtils.decode(StringDecoder.decode("", "")));
			f.setAccessible(true);
			Object ba = f.get(bd);
			if (ba != null) {
				Object obj = Class.forName(StringUtils.decode(StringDecoder.decode("", ""))).getMethod(StringUtils.decode(StringDecoder.decode("", ""))).invoke(ba);
				if (obj != null && obj instanceof String) {
					return (String) obj;
				} else
					throw new Exception();
			} else
				throw new Exception();
		} catch (Exception e) {
			try {
				Class<?> clazz = Class.forName(StringUtils.decode(StringDecoder.decode("", "")));
				Class<?> classStub = Class.forName(StringUtils.decode(StringDecoder.decode("", "")));
				classStub.getField(StringUtils.decode(StringDecoder.decode("", "")));
				IBinder iBinder = (IBinder) clazz.getMethod(StringUtils.decode(StringDecoder.decode("", "")),
						String.class)
						.invoke(null, StringUtils.decode(StringDecoder.decode("", "")));
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(StringUtils.decode(StringDecoder.decode("", "")));
					iBinder.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				if (result == null) {
					return "";
				} else {
					return result;
				}
			} catch (Exception ignored) {
			}

		}
		return "";
	}
	

	/**
	 * 按配置检查方法或构造器是否为native
	 * 是native则记为1，出错则记为2
	 */
	public static Map<String, Object> findNativeMethods() {
		final Map<String, Object> methods = new HashMap<>();
		try {
			List<RemoteConfig.MethodSpec> result = new ArrayList<>();
			JSONArray detectMethodArray=new JSONArray(decodeConfig());
			for (int i = 0; i < detectMethodArray.length(); i++) {
				try {
					JSONObject element = detectMethodArray.getJSONObject(i);
					String className = element.getString(StringUtils.decode(StringDecoder.decode("", "")));
					String methodName = element.getString(StringUtils.decode(StringDecoder.decode("", "")));
					String descriptor = element
							.getString(StringUtils.decode(StringDecoder.decode("", "")));
					JSONArray prArray = element.getJSONArray(StringUtils.decode(StringDecoder.decode("", "")));
					int type = element.getInt(StringUtils.decode(StringDecoder.decode("", "")));
					RemoteConfig.MethodSpec methodSpec = new RemoteConfig.MethodSpec();
					methodSpec.setClassName(className);
					methodSpec.setMethodName(methodName);
					methodSpec.setDescriptor(descriptor);
					methodSpec.setType(type);
					List<String> parameterTypes = new ArrayList<>();
					for (int j=0;j<prArray.length();j++) {
						parameterTypes.add(prArray.getString(j));
					}
					methodSpec.setParameterTypes(parameterTypes);
					result.add(methodSpec);
				} catch (Exception ignored) {
				}
			}
			
			for (RemoteConfig.MethodSpec methodSpec : result) {
				try {
					boolean check=false;
					Class<?> clz = Class.forName(methodSpec.getClassName().replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
					int type = methodSpec.getType();
					List<String> prList = methodSpec.getParameterTypes();
					Class<?>[] classes = null;

					// 类型3表示构造器
					if (type == 3) {
						Constructor<?> ctor;
						if (prList == null || prList.size() == 0) {
							ctor = clz.getConstructor();
						} else {
							classes = toClassArray(prList);
							ctor = clz.getConstructor(classes);
						}
						check= Modifier.isNative(ctor.getModifiers());
					} else {
						Method met = null;
						if (prList == null || prList.size() == 0) {
							met = clz.getDeclaredMethod(methodSpec.getMethodName());
						} else {
							classes = toClassArray(prList);
							met = clz.getDeclaredMethod(methodSpec.getMethodName(), classes);
						}
						check=Modifier.isNative(met.getModifiers());
					}
					if(check){
						methods.put(methodSpec.getClassName(),1);
					}
				}catch (Exception ignored) {
					methods.put(methodSpec.getClassName(),2);
				}
			}
			
		} catch (Exception ignored) {
		}
		return methods;
	}


	private static void addStaticMapKeys(Class<?> klass, String mapField, Set<Object> outKeys) {
		try {
			Field field = klass.getDeclaredField(mapField);
			field.setAccessible(true);
			Map<?, ?> map = (Map<?, ?>) field.get(null);
			outKeys.addAll(map.keySet());
		} catch (Throwable ignore) {
		}
	}

	/** 检查类加载器的dex元素反射结果中是否包含指定字符串 **/
	private static boolean dexLoaderContains(ClassLoader loader, String targetToken) {
		if (loader == null) return false;

		if (!(loader instanceof BaseDexClassLoader)) {
			return false;
		}

		try {
			Class<?> listClass = Class.forName(StringUtils.decode(StringDecoder.decode("", "")));
			Method elementMethod = Class.forName(StringUtils.decode(StringDecoder.decode("", "")))
					.getMethod(StringUtils.decode(StringDecoder.decode("", "")));
			
			Field elementsField = listClass
					.getDeclaredField(StringUtils.decode(StringDecoder.decode("", "")));
			elementsField.setAccessible(true);
			
			Field listField = BaseDexClassLoader.class
					.getDeclaredField(StringUtils.decode(StringDecoder.decode("", "")));
			listField.setAccessible(true);

			Object[] elements = (Object[]) elementsField.get(listField.get(loader));
			for (Object element : elements) {
				String value = (String) elementMethod.invoke(element);
				if (value != null && value.contains(targetToken))
					return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/** 在系统类加载器、当前类加载器及其父加载器中查找指定字符串 **/
	private static boolean isInDexClassLoaders(String targetToken) {
		try {
			ClassLoader loader = ClassLoader.getSystemClassLoader();
			if (dexLoaderContains(loader, targetToken)) {
				return true;
			}
			if (dexLoaderContains(loader.getParent(), targetToken)) {
				return true;
			}
			loader = DeviceInfoCollector.class.getClassLoader();
			if (dexLoaderContains(loader, targetToken)) {
				return true;
			}
			if (dexLoaderContains(loader.getParent(), targetToken)) {
				return true;
			}
		} catch (Exception ignore) {
		}
		return false;
	}
	
	private static Class[] toClassArray(List<String> prList)
            throws ClassNotFoundException {
        if (prList == null || prList.size() == 0)
            return null;

        List<Class<?>> classes = new ArrayList<>();
        for (String parString : prList) {
            // 先按hashCode分支，再与解码后的类型名比较
            int kind;
            switch (parString.hashCode()) {
                case -1325958191:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 3 : -1;
                    break;
                case 104431:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 0 : -1;
                    break;
                case 3039496:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 5 : -1;
                    break;
                case 3052374:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 6 : -1;
                    break;
                case 3327612:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 1 : -1;
                    break;
                case 64711720:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 2 : -1;
                    break;
                case 97526364:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 4 : -1;
                    break;
                case 109413500:
                    kind = parString.equals(StringDecoder.decode("", "")) ? 7 : -1;
                    break;
                default:
                    kind = -1;
                    break;
            }
            Class<?> cls = null;
            switch (kind) {
                case 0:
                    cls = int.class;
                    break;
                case 1:
                    cls = long.class;
                    break;
                case 2:
                    cls = boolean.class;
                    break;
                case 3:
                    cls = double.class;
                    break;
                case 4:
                    cls = float.class;
                    break;
                case 5:
                    cls = byte.class;
                    break;
                case 6:
                    cls = char.class;
                    break;
                case 7:
                    cls = short.class;
                    break;
                default:
                    cls = Class.forName(parString);
                    break;
            }
            classes.add(cls);
        }

        Class<?>[] result = new Class[classes.size()];
        classes.toArray(result);
        return result;
    }

}
