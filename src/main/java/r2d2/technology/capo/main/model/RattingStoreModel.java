/*
 * Plain mutable holder for a rating count paired with booking and ride id strings. It has no Gson
 * annotations or initializers, so its package-private fields stay null until a setter runs.
 */
package r2d2.technology.capo.main.model;

public class RattingStoreModel {

    String rating_count;
    String bookingID;
    String rideID;

    public String getRating_count() {
        return rating_count;
    }

    public void setRating_count(String rating_count) {
        this.rating_count = rating_count;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getRideID() {
        return rideID;
    }

    public void setRideID(String rideID) {
        this.rideID = rideID;
    }

}
