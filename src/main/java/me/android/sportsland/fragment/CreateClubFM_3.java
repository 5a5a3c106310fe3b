package me.android.sportsland.fragment;

import com.baidu.mapapi.model.LatLng;

import me.android.sportsland.bean.Position;
import me.android.sportsland.util.Constants;

/**
 * Picks the place of a plan on the map, as MapChooseLocGoBackFM does, and hands it back the way the
 * plan screens read it: the address and GC coordinates in Constants.PLANLOCATION, PLANLATITUDE and
 * PLANLONGITUDE, then the caller's updateLoc (updateLoc(Position) in the newer screens, updateLoc()
 * in the older ones).
 */
public class CreateClubFM_3 extends MapChooseLocGoBackFM {

	public CreateClubFM_3() {
	}

	/**
	 * @param isPlan every caller passes true: the place chosen is a plan's
	 * @param fragment the plan screen to hand the place back to
	 */
	public CreateClubFM_3(boolean isPlan, BaseFragment fragment) {
		super(fragment);
	}

	@Override
	void goBack(LatLng gcPt, String address, String city) {
		Constants.PLANLOCATION = address;
		Constants.PLANLATITUDE = String.valueOf(gcPt.latitude);
		Constants.PLANLONGITUDE = String.valueOf(gcPt.longitude);
		fragment.updateLoc(new Position(gcPt.latitude, gcPt.longitude));
		// The older plan screens read the place from Constants alone.
		fragment.updateLoc();
		backward();
	}

	@Override
	public String getTitle() {
		return "选择计划地点";
	}
}
