package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One uploaded document from the documents key (documents.php).
 */
public class UploadDocumentData {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("document_name")
    private String document_name;
    /**
     * Bare file name under the server's uploads/ folder.
     */
    @Expose
    @SerializedName("file")
    private String file;
    @Expose
    @SerializedName("status")
    private String status;

    public String getType() {
        return type;
    }

    public String getDocument_name() {
        return document_name;
    }

    public String getFile() {
        return file;
    }

    public String getStatus() {
        return status;
    }
}
