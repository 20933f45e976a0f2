// Stand-in for Google Mobile Ads' MediaContent: the media of a native ad, which the stand-in ads
// leave empty; MediaView shows a placeholder for it.
package com.google.android.gms.ads;

public class MediaContent {
}
