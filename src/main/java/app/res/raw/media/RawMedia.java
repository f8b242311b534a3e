package app.res.raw.media;

import com.dortetix.fakecallprank.R;

/**
 * One field per raw clip, named as its raw resource. The choosers list the fields by name prefix,
 * and Idadat picks a voice by the same prefix.
 */
public class RawMedia {
    public static int video1 = R.raw.video1;
    public static int video2 = R.raw.video2;
    public static int voice1 = R.raw.voice1;
}
