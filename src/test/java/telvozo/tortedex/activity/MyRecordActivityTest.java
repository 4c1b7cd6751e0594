package telvozo.tortedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telvozo.tortedex.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyRecordActivityTest {
	static {
		TestServer.URL.length();
	}

	private static MyRecordActivity open(String userguid) {
		HomeActivity home = HomeActivityTest.start();
		TestServer.await(() -> !HomeActivityTest.userguid(home).equals(""));
		if (userguid != null) {
			home.getSharedPreferences("username", Context.MODE_APPEND).edit().putString("userguid", userguid).commit();
		}
		home.findViewById(R.id.peoplehead).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(MyRecordActivity.class, intent).setup().get();
	}

	@Test
	public void recordsListRechargesWithoutNamesAndSpending() {
		MyRecordActivity records = open("u-records");
		ListView list = (ListView) records.findViewById(R.id.my_record);
		TestServer.await(() -> list.getChildCount() == 3);
		assertEquals("10元", ((TextView) list.getChildAt(0).findViewById(R.id.pay_size)).getText().toString());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.pay_game).getVisibility());
		records.findViewById(R.id.spend_record).performClick();
		TestServer.await(() -> list.getChildCount() == 2);
		View spend = list.getChildAt(0);
		assertEquals(View.VISIBLE, spend.findViewById(R.id.pay_game).getVisibility());
		assertEquals("6元", ((TextView) spend.findViewById(R.id.pay_size)).getText().toString());
		assertEquals(View.GONE, records.findViewById(R.id.norecord).getVisibility());
	}

	@Test
	public void aNewUserHasNoRecords() {
		MyRecordActivity records = open(null);
		TestServer.await(() -> records.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
	}
}
