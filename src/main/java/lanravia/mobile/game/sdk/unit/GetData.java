/*
 * Sends a parameter map to Constant.httpUrl by GET or POST and returns the response text, or null
 * when sending throws. Both methods sort the map by key, join it, pass it with Constant.signKey to
 * Common.MD5, add that as sign, then send the Des-encoded joined map as the data parameter.
 */
package lanravia.mobile.game.sdk.unit;

import java.util.Map;

import lanravia.mobile.game.sdk.Constant;

/**
 *通讯类
 */
public class GetData {

	/**通过get向后台请求数据
	 * @return 后台返回的结果
	 */
	public static String get(Map<String, String> map) {
		
		String result = null;
		Map<String, String> sort = Common.sortMapByKey(map);
		String url = Common.MapToString(sort);
		String sign = Common.MD5(url+Constant.signKey);
		// Changes the caller's map; the signature was computed before sign is put in.
		map.put("sign", sign);
		try {
			String data = Common.MapToString(map);
			result = HttpRequest.sendGet(Constant.httpUrl, "data="+Des.encode(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**通过post向后台请求数据
	 * @return 后台返回的结果
	 */
	public static String post(Map<String, String> map) {
		
		String result = null;
		Map<String, String> sort = Common.sortMapByKey(map);
		String url = Common.MapToString(sort);
		String sign = Common.MD5(url+Constant.signKey);
		map.put("sign", sign);
		try {
			String data = Common.MapToString(map);
			result = HttpRequest.sendPost(Constant.httpUrl, "data="+Des.encode(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
