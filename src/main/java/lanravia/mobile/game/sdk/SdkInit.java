/*
 * Runs the SDK start-up handshake and the floating menu. A single shared instance reads the
 * channel id and game version from the APK through Common.getChannelFromApk. initInfo then sends a
 * getInitInfo request and, when the reply has state 1, records the game data in Global, shows the
 * float window and either reports success to Global.sdkCallBack or first offers an update dialog.
 * showFloat links each float menu entry to a LoadPage screen whose URL carries an action code, the
 * game id and an encoded user-and-token value.
 */
package lanravia.mobile.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.Map;
import java.util.TreeMap;

import lanravia.mobile.game.sdk.activity.LoadPage;
import lanravia.mobile.game.sdk.lib.view.FloatWindow;
import lanravia.mobile.game.sdk.unit.Common;
import lanravia.mobile.game.sdk.unit.Des;
import lanravia.mobile.game.sdk.unit.Mhandler;
import lanravia.mobile.game.sdk.unit.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInit {
	/**
	 * Created by the first getInstance call only, so later calls neither rerun the constructor nor
	 * store their Activity; initInfo's callback also reaches the float through this field.
	 */
	private static SdkInit instance = null;
	private Activity activity; // 当前的activity
	/**
	 * Used when the APK has no "cyversion" entry; it is compared with the server's "v" to decide
	 * whether to offer an update.
	 */
	private int gameVersion=1000;
	FloatWindow mFloatWindow;

	private SdkInit(Activity activity) {
		this.activity =activity;
		String cid=Common.getChannelFromApk(activity, "cychannel");
		if(!cid.equals("") && cid!=null){
			// An empty string means no channel entry and Global.cid keeps its value; a non-numeric
			// entry makes parseInt throw NumberFormatException.
			Global.cid=Integer.parseInt(cid);
		}
		String v=Common.getChannelFromApk(activity, "cyversion");
		if(!v.equals("")&&v!=null){
			gameVersion=Integer.parseInt(v);
		}
	}
	public static SdkInit getInstance(Activity activity) {
		if (instance == null) {
			instance = new SdkInit(activity);
		}
		return instance;
	}

	/**
	 * SDK初始化接口
	 * 
	 * @param pid
	 * @param appKey
	 */
	public void initInfo(final Activity activity,final int pid, String appKey) {
		// Replaces the Activity kept from construction, so the update dialog and the float links
		// use the caller's current screen.
		this.activity = activity;
		// TreeMap iterates its keys in sorted order (api, appKey, cid, pid), so the request
		// parameters always come out in that order.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("api", "getInitInfo");
		map.put("appKey", appKey);
		map.put("pid", String.valueOf(pid));
		map.put("cid", String.valueOf(Global.cid));
		Common.debug("init-send", map.toString());
		// The request code 8 given here is the only msg.what the callback handles; any other
		// message is ignored.
		Mhandler handler = new Mhandler(8, map);
		handler.getData(new CallBack() {
			public void callback(Message msg) {
				switch (msg.what) {
				case 8:
					String json = msg.getData().getString("result");
					Common.debug("init-result", json);
					try {
						JSONObject retjson = new JSONObject(json);
						int state = retjson.getInt("state");
						// Any state other than 1 only shows a toast, and Global.sdkCallBack is
						// never called.
						if (state == 1) {
							
							Global.isInit = true;
							Global.pid=pid;
							//显示浮标
							instance.showFloat(activity);
							JSONObject data = retjson.getJSONObject("data");
							Global.gameid = data.getInt("gameid");
							int v=data.getInt("v");
							Global.gamename=data.getString("gamename");
							String url="";
							// Example: gameid 12 with cid 5 gives downUrl?gameid=12&tgid=5, and
							// with cid 0 it gives downUrl?gameid=12.
							if(Global.cid>0){
								url=Constant.downUrl+"?gameid="+Global.gameid+"&tgid="+Global.cid;
							}else{
								url=Constant.downUrl+"?gameid="+Global.gameid;
							}
							
							// Example: with gameVersion 1000, a server v of 1001 opens the dialog,
							// while a v of 1000 reports success at once.
							if(v>gameVersion){
								AlertDialog.Builder builder = new AlertDialog.Builder(SdkInit.this.activity);
								builder.setTitle(Global.gamename+"更新");
								builder.setMessage("是否立即更新？");
								// The anonymous listener can capture only a final local, and url
								// is reassigned above, so it is copied here.
								final String url1=url;
								builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Download only opens the URL in an outside viewer;
										// Global.sdkCallBack is not called on this path.
										Uri uri = Uri.parse(url1);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										SdkInit.this.activity.startActivity(intent);
									}
								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Global.sdkCallBack
							             .callback("{\"state\":1,\"msg\":\"succ\",\"data\":[]}");
									}
								});
								builder.create().show();
							}else{
								Global.sdkCallBack
					            .callback("{\"state\":1,\"msg\":\"succ\",\"data\":[]}");
							}
							
						} else {
							Toast.makeText(activity,
									"初始化失败", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						// Malformed JSON is only printed, with no toast and no callback.
						e.printStackTrace();
					}

					break;
				}
			}

		});
	}

	public void showFloat(Activity context){
		// Built from the application context, so LoadPage reaches the same float instance to hide
		// and show it.
		mFloatWindow =FloatWindow.getInstance(context.getApplicationContext());
		mFloatWindow.setIcons(ResourceHelper.getId(context, "R.drawable.cy_icon_normal"),
        		   ResourceHelper.getId(context, "R.drawable.cy_icon_left"),
        		   ResourceHelper.getId(context ,  "R.drawable.cy_icon_right"));
        // Indexed by menu position 0 to 4; a position of 5 or more would throw
        // ArrayIndexOutOfBoundsException.
        final String[] actions={"mrqd","qdxx","wdqb","yxgw","kfbz"};
        mFloatWindow.setOnMenuItemClickListener(new FloatWindow.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(View view, int position) {
				String t=null;
				// A token is made only when SDKUSER is longer than 5 characters and SDKTOKEN is
				// not empty; otherwise t stays null and the URL carries the text "token=null".
				if(Global.SDKUSER!=null&&Global.SDKUSER.length()>5&&Global.SDKTOKEN!=null&&Global.SDKTOKEN.length()>0){
					try {
						t=Des.encode(Global.SDKUSER+"|"+Global.SDKTOKEN);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
	            String url=Constant.transferUrl+"?act="+actions[position]+"&token="+t+"&gameid="+Global.gameid;
	            // Uses the activity field, not the context parameter, so the page starts from the
	            // Activity that initInfo or the constructor stored last.
	            Intent intent = new Intent(activity, LoadPage.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
				mFloatWindow.closeMenu();

			}
		});
		mFloatWindow.setOnPersonalCenterBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String t=null;
				if(Global.SDKUSER!=null&&Global.SDKUSER.length()>5&&Global.SDKTOKEN!=null&&Global.SDKTOKEN.length()>0){
					try {
						t=Des.encode(Global.SDKUSER+"|"+Global.SDKTOKEN);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String url=Constant.transferUrl+"?act=grzx"+"&token="+t+"&gameid="+Global.gameid;
				Intent intent = new Intent(activity, LoadPage.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
				mFloatWindow.closeMenu();
			}
			});
        // Called after both listeners are set, so the float never appears without its click
        // handling.
        mFloatWindow.show();
	}

}
