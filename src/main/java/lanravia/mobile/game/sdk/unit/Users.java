/*
 * Keeps saved username and password pairs as a JSONArray mirrored in private SharedPreferences
 * under USERLIST. The constructor loads it, and addUser, updateUser and delUser each build a new
 * array, replace users and write it all back through saveUser.
 */
package lanravia.mobile.game.sdk.unit;

import android.app.Activity;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Users {
	
	private JSONArray users;
	private SharedPreferences sp;
	
	/**
	 * 保存用户数据
	 */
	private void saveUser(String u) {
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("USERLIST", u);
		// commit writes synchronously, so the change is stored before the caller continues.
		editor.commit();
	}
	
	/**
	 * 构造方法
	 */
	public Users(Activity activity) {
		sp = activity.getSharedPreferences("07073USER", Activity.MODE_PRIVATE);
		String u = sp.getString("USERLIST", "");
		if(u==null||u.equals("")) {
			users = new JSONArray();
		}else {
			try {
				users = new JSONArray(u);
			} catch (JSONException e) {
				// When the stored text fails to parse, users stays null.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 返回users
	 */
	public JSONArray getUser() {
		return this.users;
	}
	
	/**
	 * 增加用户数据
	 */
	public void addUser(String username, String pwd) {
		JSONArray list = this.users;
		try {
			// Example: [a, b] with addUser("a", p) gives [b, a] with a's new password; a new name
			// is appended.
			if (isUserExist(username)){
				JSONArray another = new JSONArray();
				// on a parse error the entries copied so far are kept
				try {
					int len = this.users.length();
					for(int i=0;i<len;i++) {
						JSONObject obj = this.users.getJSONObject(i);
						if(!obj.getString("username").equals(username)) {
							another.put(obj);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				list = another;
			}
			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", pwd);
			list.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.users = list;
		saveUser(list.toString());
	}
	
	/**
	 * Replaces the password of entries with this username in place; an unknown name leaves the
	 * list unchanged.
	 */
	public void updateUser(String username, String pwd) {
		JSONObject obj;
		JSONArray another = new JSONArray();
		try {
			int len = this.users.length();
			for(int i=0;i<len;i++) {
				obj = this.users.getJSONObject(i);
				if(obj.getString("username").equals(username)) {
					if(obj.getString("password").equals(pwd)) {
						another.put(obj);
					}
					else {
						JSONObject o = new JSONObject();
						o.put("username", username);
						o.put("password", pwd);
						another.put(o);
					}
				}
				else {
					another.put(obj);
				}
			}
			// Skipped on a parse error, so the old list is kept and saved again.
			this.users = another;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		saveUser(this.users.toString());
	}
	
	/**
	 * Drops every entry with this username; after a parse error the partial copy replaces the
	 * list.
	 */
	public void delUser(String username) {
		JSONArray another = new JSONArray();
		
		try {
			int len = this.users.length();
			for(int i=0;i<len;i++) {
				JSONObject obj = this.users.getJSONObject(i);
				if(!obj.getString("username").equals(username)) {
					another.put(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.users = another;
		saveUser(another.toString());
	}
	
	private boolean isUserExist(String username) {
		
		if(this.users==null) {
			return false;
		}
		else {
			try {
				int len = this.users.length();
				for(int i=0;i<len;i++) {
					JSONObject obj = this.users.getJSONObject(i);
					if(obj.getString("username").equals(username)) {
						return true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		return this.users.toString();
	}
}
