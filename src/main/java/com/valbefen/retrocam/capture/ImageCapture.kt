package com.valbefen.retrocam.capture

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class ImageCapture private constructor(activity: Activity) {

    @JvmField
    var activity: Activity? = activity
    var appDir = Environment.getExternalStorageDirectory().path + "/" + activity.packageName
    var externalFilesPath = activity.getExternalFilesDir("").absolutePath

    /**
     * cropPath is set only by cropImage and imageUri only by captureImage; reading either before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var cropPath: String
    var cameraSavePath = File(activity.getExternalFilesDir("").absolutePath + "/A.jpg")
    private val cropDir = activity.getExternalFilesDir("").absolutePath
    lateinit var imageUri: Uri
    /**
     * The cast throws ClassCastException at construction unless the activity implements
     * CallBackPath.
     */
    @JvmField
    var callback: CallBackPath? = activity as CallBackPath


    fun pickImage() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        // Request codes 3, 4 and 5 tell pick, capture and crop results apart in the activity's
        // onActivityResult.
        activity!!.startActivityForResult(intent, 3)
    }

    fun captureImage(authority: String) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // cameraSavePath, otherwise getUriForFile throws IllegalArgumentException.
            imageUri = FileProvider.getUriForFile(activity!!, authority, cameraSavePath)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            imageUri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        activity!!.startActivityForResult(intent, 4)
    }

    fun cropImage(sourceUri: Uri) {

        val intent = Intent("com.android.camera.action.CROP")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.setDataAndType(sourceUri, "image/*")
        intent.putExtra("crop", "true")

        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998)
            intent.putExtra("aspectY", 9999)
        } else {
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
        }
        intent.putExtra("outputX", 330)
        intent.putExtra("outputY", 330)

        intent.putExtra("return-data", false)

        val calendar = Calendar.getInstance()
        // The millisecond timestamp gives each crop its own file; two crops in the same
        // millisecond share one.
        val cropFile = File(cropDir + "/" + calendar.timeInMillis.toString() + ".jpg")
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap,
        // so this path is kept for reading the result.
        cropPath = cropFile.toString()
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile))
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        activity!!.startActivityForResult(intent, 5)
    }

    fun release() {
        try {
            // After release, every method that dereferences activity or callback with !! throws
            // NullPointerException; a save already started keeps its own references.
            activity = null
            callback = null
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }


    fun saveViewAsImage(view: View) {
        // Taken now, so a release() while the save runs cannot null them under the thread.
        val activity = this.activity!!
        val callback = this.callback!!

        // Create a bitmap in the size of the view.
        val viewBitmap = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.ARGB_8888
        )

        // Draw the view to the bitmap here, on the UI thread that owns the view.
        val canvas = Canvas(viewBitmap)
        canvas.drawColor(Color.parseColor("#00FFB2BA"))
        view.draw(canvas)

        // Clear the view's drawing cache
        view.destroyDrawingCache()

        // Start the thread to  do the saving of the bitmap in the background.
        Thread(Runnable {

            // Below API 23 the permission is granted at install, so only newer versions check it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissionCheck = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // If permission is not granted, request it and return
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        0
                    )
                    // Nothing is saved on this call; the caller has to save again once the
                    // permission is granted.
                    return@Runnable
                }
            }

            // Get the application folder.
            val appFolderAbsolutePath: String = appDir

            var outputStream: FileOutputStream? = null
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!File(appFolderAbsolutePath).exists()) {
                        val appFolder = File(appFolderAbsolutePath)
                        // create the directory if it does not exist yet.
                        appFolder.mkdir()
                    }
                } else {
                    throw java.lang.Exception("Failed to create file!")
                }
                val imageFile = File(
                    File(appFolderAbsolutePath),
                    Calendar.getInstance().timeInMillis.toString() + ".png"
                )
                outputStream = FileOutputStream(imageFile)


                // PNG is lossless, so the quality value 90 has no effect.
                viewBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)

                if (appFolderAbsolutePath.equals(externalFilesPath)) {
                    callback.onSaved(appFolderAbsolutePath)
                } else if (appFolderAbsolutePath.equals(appDir)) {
                    // The media scanner broadcast makes the new PNG visible to gallery apps.
                    activity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(imageFile)
                        )
                    )

                    callback.onSaved(appFolderAbsolutePath)
                }

                outputStream.flush()
                outputStream.close()

            } catch (e: Exception) {
                // if anything goes wrong, close the file and report the failure through onError
                e.printStackTrace()
                outputStream?.close()
                callback.onError("Save failed, try again.")
            }

        }).start()

    }

    interface CallBackPath {
        fun onSaved(path: String)

        fun onError(message: String)
    }

    companion object {
        fun create(activity: Activity): ImageCapture {
            return ImageCapture(activity)
        }
    }
}
