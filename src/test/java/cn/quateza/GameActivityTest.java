package cn.quateza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.quateza.magicquiz.R;
import cn.quateza.service.NotificationService;
import cn.quateza.util.DateUtils;
import cn.quateza.util.SPUtils;

import org.junit.Test;

public class GameActivityTest extends TestSupport {
	@Test
	public void startSetsThePartsGoing() {
		Intent service = shadowOf(game).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals(DateUtils.getInstance().getTodayString(), SPUtils.getInstance(game).getLastInApplicationDate());
		assertNotNull((ListView) game.findViewById(R.id.friend_pop_layout_friend_list_view));
	}
}
