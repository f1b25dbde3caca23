/*
 * Reads a text file from the app's bundled assets into a String, reporting read failures through
 * the Statistics aspect instead of throwing.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;

import cn.fenrator.dcb.Statistics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JsonFileReader {

    /**
     * Its null initializer runs before the static block below, so the value that ajcClinit assigns
     * is the one kept.
     */
    private static JoinPoint.StaticPart printJoinPoint = null;

    /** Aspectj types */
    private static void ajcClinit() {
        Factory jpFactory = new Factory("JsonFileReader.java", JsonFileReader.class);
        printJoinPoint = jpFactory.makeSJP("method-call", jpFactory.makeMethodSig("1", "printStackTrace", "java.io.IOException", "", "", "", "void"), 29);
    }

    static {
        ajcClinit();
    }

    public static String readAssetText(Context context,String fileUrl) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (InputStream inputStream = context.getAssets().open(fileUrl);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int n = 0;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while(-1 != (n = bufferedInputStream.read(buffer))) {
                byteArrayOutputStream.write(buffer,0,n);
            }
        } catch(IOException e){
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(printJoinPoint,null,e));
            e.printStackTrace();
        }

        // Decodes with the platform default charset; after an IOException, the bytes read so far,
        // possibly none, give a partial or empty string.
        return byteArrayOutputStream.toString();
    }

}
