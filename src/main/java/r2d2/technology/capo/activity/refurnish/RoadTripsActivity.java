package r2d2.technology.capo.activity.refurnish;

import r2d2.technology.capo.R;

/**
 * The drawer's Road Trips page: sharing trips out of town.
 */
public class RoadTripsActivity extends InfoPageActivity {

    public RoadTripsActivity() {
        super(R.string.road_trips, R.string.road_trips_text);
    }
}
