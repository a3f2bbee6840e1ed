/*
 * Keeps the logged-in session as an in-memory copy in a static field and as AES-encrypted JSON in
 * a file in the app's files directory. persist writes the file, and getFromFile reads and decrypts
 * it with the same key and IV. getInstance returns the cached copy, or loads it from the file and
 * caches it. All file work runs on the IO scheduler and needs CAPO.init called first, since the
 * path comes from CAPO.getContext.
 */
package r2d2.technology.capo.api;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import technology.r2d2.rxAndroidShedulars.CustomScheduler;

public class SessionUser extends User {
    /**
     * Filled only by getInstance after a successful file read; login and persist do not set it.
     */
    private static SessionUser user;

    private static final String fileNAMe = ".asj3-2";
    private static final String TransFormation = "AES/CTR/PKCS5Padding";
    private static final String key = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";

    /**
     * Filled by Gson from the login response's data object and written out with the rest of the
     * session.
     */
    String user_access_token;


    // Writes this session as encrypted JSON to the app's private files directory
    Completable persist(){

        return Completable.create(emitter -> {
            String  data = new Gson().toJson(this);

            File file = new File(CAPO.getContext().getFilesDir() + "/" + fileNAMe);
            if(file.exists()) file.delete();

            BufferedOutputStream  outputStream = new BufferedOutputStream(new FileOutputStream(file));
            SecretKeySpec k = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec i = new IvParameterSpec(IV.getBytes());

            // getFromFile uses the same transformation, key and IV, so any change must be made in
            // both places or existing files become unreadable.
            Cipher cipher = Cipher.getInstance(TransFormation);
            cipher.init(Cipher.ENCRYPT_MODE, k, i);
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);


            // The text is encoded with the platform charset; close writes the final cipher output
            // and closes the file stream beneath it.
            cipherOutputStream.write(data.getBytes());

            cipherOutputStream.flush();

            cipherOutputStream.close();

        }).subscribeOn(CustomScheduler.getIOScheduler());
    }

    /**
     * True when a session is cached or the file merely exists; the file's contents are not
     * checked, so a later getInstance can still fail.
     */
    public static boolean hasSession(){
        if(user != null){
             return true;
        }

       return new File(CAPO.getContext().getFilesDir() + "/" + fileNAMe).exists();
    }



    /**
     * doAfterSuccess stores the loaded user only after it reaches the subscriber, so two calls
     * made before then both read the file.
     */
    public static Single<SessionUser> getInstance(){

        if(user != null){
            return Single.just(user);
        }
        else
            return getFromFile().doAfterSuccess(u -> user = u);

    }



    static Single<SessionUser> getFromFile(){
        return Single.<SessionUser>create(emitter -> {
            File file = new File(CAPO.getContext().getFilesDir() + "/" + fileNAMe);
            // A missing file becomes an UnsupportedOperationException error rather than an empty
            // result.
            if(!file.exists()) {
                emitter.onError(new UnsupportedOperationException("File not present"));
                return;
            }
            SecretKeySpec k = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance(TransFormation);
            cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(IV.getBytes()));

            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);


            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(cipherInputStream));

            // Lines are joined without separators, which loses nothing because the compact JSON
            // that Gson writes in persist contains no line breaks.
            String data = bufferedReader.readLine(), total="";
            while(data != null){
                total += data;
                data = bufferedReader.readLine();
            }
            bufferedReader.close();
            Gson gson = new Gson();
            emitter.onSuccess(gson.fromJson(total.toString(), SessionUser.class));
        }).subscribeOn(CustomScheduler.getIOScheduler());
    }

    /**
     * Null until Gson sets it from the login data or the session file.
     */
    public String getUser_access_token() {
        return user_access_token;
    }
}
