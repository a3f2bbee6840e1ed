package r2d2.technology.capo.activity.refurnish;

import java.io.File;

public interface ImagePickerListener {
    /**
     * Receives the File built from the picker's "image_path" extra.
     */
    public void getBitmapImageFromPhone(File image_file);
}
