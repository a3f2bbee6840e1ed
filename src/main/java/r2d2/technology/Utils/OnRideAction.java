package r2d2.technology.Utils;

/**
 * Listener slot that HomeDrawerActivity keeps for ride actions. Nothing calls through it yet.
 */
public interface OnRideAction {
}
