/*
 * Holds the survey's title, description and link as Gson parses them, read only through getters.
 * Any of them may be null, so ServeyActivity checks the link before storing it.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The survey from the survey key (survey_forms.php).
 */
public class SurveyDataModel {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Address of the survey form.
     */
    @Expose
    @SerializedName("link")
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
