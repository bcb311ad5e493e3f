// Stands in for Play services' WebImage (com.google.android.gms:play-services-base), not served here: a picture's
// address in Cast metadata.
package com.google.android.gms.common.images

import android.net.Uri

/**
 * No width or height, unlike Play services' WebImage.
 */
class WebImage(val url: Uri)
