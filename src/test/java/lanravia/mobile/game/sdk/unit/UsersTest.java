/*
 * Checks that Users keeps saved accounts across instances: a new Users on the same activity is
 * expected to read back what another instance wrote, with toString giving the stored JSON array.
 */
package lanravia.mobile.game.sdk.unit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	@Test
	public void savedAccountsAreAddedReplacedDeletedAndKept() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Users users = new Users(activity);
		users.addUser("alice01", "a1");
		users.addUser("bobby02", "b1");
		// Adding an existing name again removes the old entry and appends the new one at the end,
		// so alice01 ends up after bobby02, with password a2.
		users.addUser("alice01", "a2");
		assertEquals("[{\"username\":\"bobby02\",\"password\":\"b1\"},{\"username\":\"alice01\",\"password\":\"a2\"}]",
				new Users(activity).toString());

		users.delUser("bobby02");
		assertEquals("[{\"username\":\"alice01\",\"password\":\"a2\"}]", users.toString());
		// delUser's change is also persisted, as a new instance shows.
		assertEquals(users.toString(), new Users(activity).toString());
	}

	@Test
	public void updateKeepsTheNewPasswordOfThatAccountOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Users users = new Users(activity);
		users.addUser("alice01", "a1");
		users.addUser("bobby02", "b1");
		// Unlike a repeated addUser, updateUser is expected to keep the account in its place and
		// change only its password.
		users.updateUser("bobby02", "b2");
		assertEquals("[{\"username\":\"alice01\",\"password\":\"a1\"},{\"username\":\"bobby02\",\"password\":\"b2\"}]",
				new Users(activity).toString());
	}
}
