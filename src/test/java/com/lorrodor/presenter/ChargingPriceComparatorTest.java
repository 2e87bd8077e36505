/*
 * Checks the nearby charging list's comparator, an inner class of ChargingPileNearbyPresenter. A
 * presenter is built over a set-up ChargingPileNearbyActivity, and the comparator is made in price
 * mode (价格) and in distance mode (距离). Price mode reads each row's unitPrice text, and distance
 * mode reads a numeric distance.
 */
package com.lorrodor.presenter;

import static org.junit.Assert.assertEquals;

import com.lorrodor.TestSupport;
import com.lorrodor.jiebonew.ChargingPileNearbyActivity;
import com.lorrodor.model.MainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The nearby list's price order: a range counts by its low end, an empty price sorts first, and the distance order compares the distances.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingPriceComparatorTest {

	static {
		TestSupport.startServer();
	}

	@Test
	public void priceRangeAndEmptyPrice() {
		// tarCity is static, so it is cleared before the activity and presenter are built, not
		// left over from another test.
		MainModel.tarCity = "";
		ChargingPileNearbyPresenter p = new ChargingPileNearbyPresenter(
				Robolectric.buildActivity(ChargingPileNearbyActivity.class).setup().get());
		// The comparator is an inner class, so it needs the presenter instance p.
		ChargingPileNearbyPresenter.PriceAndDistanceComparator price = p.new PriceAndDistanceComparator("价格");
		assertEquals(-1, price.compare(row("1.2-1.8/度"), row("1.5/度")));
		assertEquals(1, price.compare(row("1.6-2.0/度"), row("1.5/度")));
		// 1.5 against 1.5 gives 0: a range compares by its low end only, and its high end of 1.9
		// is ignored.
		assertEquals(0, price.compare(row("1.5-1.9/度"), row("1.5/度")));
		// With no number before /度 the price counts as lowest, so it sorts before 0.5.
		assertEquals(-1, price.compare(row("/度"), row("0.5/度")));
		assertEquals(1, price.compare(row("0.5/度"), row("/度")));
		assertEquals(0, price.compare(row("/度"), row("/度")));

		ChargingPileNearbyPresenter.PriceAndDistanceComparator distance = p.new PriceAndDistanceComparator("距离");
		// The near row costs more, but distance mode compares only distance, so 120.0 sorts before
		// 3400.5.
		Map<String, Object> near = row("9.9/度");
		near.put("distance", 120.0);
		Map<String, Object> far = row("0.1/度");
		far.put("distance", 3400.5);
		assertEquals(-1, distance.compare(near, far));
		assertEquals(1, distance.compare(far, near));
	}

	/**
	 * Each row holds only unitPrice; distance is added just where a test needs it.
	 */
	private static Map<String, Object> row(String unitPrice) {
		Map<String, Object> m = new java.util.HashMap<String, Object>();
		m.put("unitPrice", unitPrice);
		return m;
	}
}
