/*
 * Stand-in for the offer-wall ad SDK (Tapjoy's offer wall) behind InventoryActivity's offer
 * controls: the wall where a player earns points, and the points earned. It shows nothing and
 * reports no points unless a test says so (points).
 */
package offerwallstub;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class OfferWall {
	/** Points the player has earned and not spent. */
	public static int points;
	/** The Activities the wall was shown on. */
	public static final List<Activity> shown = new ArrayList<Activity>();

	public static void show(Activity ctx) {
		shown.add(ctx);
	}

	/** Spends every point earned; returns how many. */
	public static int spendAll() {
		int p = points;
		points = 0;
		return p;
	}
}
