package r2d2.technology.capo.main.model;

/**
 * One entry of the rating_data key. No screen reads these entries yet, so no field is mapped.
 */
public class RatingDataModel {
}
