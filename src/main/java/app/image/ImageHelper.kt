/*
 * Drives a pick-and-crop flow for one image from a host activity. requestStoragePermission asks
 * for storage access, and a full grant opens the system gallery picker. openCropPage takes a
 * source URI and launches a crop screen sized by the current aspect mode. Results arrive in the
 * host activity's onActivityResult, not here, and notifyImageReceived passes a final string to
 * whichever ImageCallBack was set last. The callback and aspect mode live in this object, so all
 * callers share them and should set them before the flow starts.
 */
package app.image

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import app.util.AppLog
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.mine.CustomUCropActivity as MyCropActivity
import com.yalantis.ucrop.UCrop
import java.io.File
import permission.PermissionHelper

object ImageHelper {

    /**
     * One process-wide listener; each call to setImageCallBack replaces the previous one.
     */
    private var imageCallBack: ImageCallBack? = null
    fun setImageCallBack(imageCallBack: ImageCallBack) {
        this.imageCallBack = imageCallBack
    }

    /** 请求Code */
    val ALBUM_REQUEST_CODE = 1001


    /**
     * Read only when openCropPage builds its bundle; being object state, it stays in effect for
     * later crops until changed.
     */
    private var aspectMode = 0

    fun setAspectMode(mode:Int){
        aspectMode = mode
    }

    /**
     * Together with aspectRatioY, modes 0 and 1 give 16:9, 2 gives 1:1, 3 gives 9:16 and 4 gives
     * 4:3. Any other value, such as 7, falls back to 16:9.
     */
    private val aspectRatioX:Float get(){
        when(aspectMode){
            0 -> return 16f
            1 -> return 16f
            2 -> return 1f
            3 -> return 9f
            4 -> return 4f
        }
        return 16f
    }

    private val aspectRatioY:Float get(){
        when(aspectMode){
            0 -> return 9f
            1 -> return 9f
            2 -> return 1f
            3 -> return 16f
            4 -> return 3f
        }
        return 9f
    }

    /** 权限回调 */
    private fun onPermissionResult(activity: AppCompatActivity, result: PermissionResult) {
        // Only a full grant opens the album; a partial or denied result ends the flow with no
        // callback.
        if (result.isAllGranted()) {
            //调起相册
            openAlbum(activity)
        }
    }

    @SuppressLint("IntentReset")
    private fun openAlbum(activity: AppCompatActivity) {
        AppLog.debug("ImageHelper", "openAlbum")
        val intentAlbum = Intent(
            "android.intent.action.PICK",
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intentAlbum.type = "image/*"
        // The picked image comes back in the activity's onActivityResult with ALBUM_REQUEST_CODE.
        activity.startActivityForResult(intentAlbum, ALBUM_REQUEST_CODE)
    }

    interface ImageCallBack {
        fun onNotifyImageReceivedSuccess(data:String, intentAlbum: Intent?)
    }

    fun notifyImageReceived(url:String){
        // Does nothing if no callback is registered; the intent argument is always null on this
        // path.
        imageCallBack?.onNotifyImageReceivedSuccess(url,null)
    }

    /**打开图片裁剪界面*/
    @SuppressLint("ResourceAsColor")
    fun openCropPage(pictureUri: File,sourceUri: Uri,configPageActivity:AppCompatActivity) {
        val configBuilder = UCrop.Options()
        configBuilder.c(true)
        configBuilder.b(false)
        configBuilder.d(false)
        configBuilder.e(Color.BLACK)

        val bundle = Bundle()
        // The input URI, output URI and aspect ratio travel under UCrop's extra key names; the
        // output is a file URI built from pictureUri.
        bundle.putParcelable("com.yalantis.ucrop.InputUri",sourceUri)
        bundle.putParcelable("com.yalantis.ucrop.OutputUri",Uri.fromFile(pictureUri))
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX",aspectRatioX)
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY",aspectRatioY)
        // putAll runs last, so any key of the same name in the options bundle overrides the values
        // set above.
        bundle.putAll(configBuilder.getOptionBundle())

        val intent = Intent()
        intent.setClass(configPageActivity, MyCropActivity::class.java)
        intent.putExtras(bundle)
        // Starts the custom crop activity directly; its result returns to the activity under
        // UCrop.REQUEST_CROP.
        configPageActivity.startActivityForResult(intent, UCrop.REQUEST_CROP)
    }


    @SuppressLint("IntentReset")
    fun requestStoragePermission(activity: AppCompatActivity) {
        // The lambda runs once the permission result is known; the dialog's title and body come
        // from string resources.
        PermissionHelper.requestPermissions(activity, { onPermissionResult(activity,it) },
            activity.resources.getString(R.string.permission_storage_permission_dialog_title_text),
            activity.resources.getString(R.string.permission_storage_permission_dialog_content_text),
            PermissionHelper.storagePermission())

    }

}
