package r2d2.technology.capo.activity.refurnish;

import java.io.File;

public interface ImagePickerListener {
    /**
     * Receives the File at the path of the Uri the picker returns as its "path" extra.
     */
    public void getBitmapImageFromPhone(File image_file);
}
