/*
 * Hosts the personal data page and handles changing the avatar. choosePhoto opens an image picker
 * that is asked to crop into a new file, and onActivityResult checks that file and uploads it. If
 * the file was not written, it falls back to a separate crop activity whose output is uploaded in
 * turn. avatarUri and cropUri hold the target files between starting an activity and getting its
 * result, and the two request codes tell the results apart. Uploads go through AvatarRequest
 * behind a shared loading dialog.
 */
package com.zenvivo.accompany.module.mine.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.evtanix.common.statistics.EventTracker
import com.evtanix.common.frame.SimpleActivity
import com.evtanix.common.utils.FileUtil
import com.zenvivo.fininfo.utils.LogUtils as LogUtil
import com.evtanix.common.utils.StateHolder
import com.zenvivo.fininfo.widget.LoadingDialog
import com.zenvivo.accompany.module.mine.request.AvatarRequest
import com.zenvivo.tellus.R
import java.io.File
import java.io.FileNotFoundException

class PersonalDataActivity : SimpleActivity() {

  /**
   * Request codes matched in onActivityResult; they only need to differ from each other.
   */
  private val pickCode = 1000
  private val cropCode = 2000

  private var loadingDialog: LoadingDialog? = null
  private var avatarUri: Uri? = null
  private var cropUri: Uri? = null

  override fun getContentFragment(): Fragment {
    return PersonalDataFragment()
  }

  override fun getPageTitle(): String {
    return "个人资料"
  }

  fun choosePhoto() {
    try {
      // Each call makes a fresh file name from the current time in milliseconds inside the app's
      // external pictures directory, so earlier picks are not overwritten.
      val filesPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).absolutePath +
        File.separator + System.currentTimeMillis() + ".jpg"
      LogUtil.i("xx_upload_pic", "PersonalDataActivity--choosePhoto: filesPath = $filesPath")
      avatarUri = Uri.fromFile(File(filesPath))
      LogUtil.i("xx_upload_pic", "PersonalDataActivity--choosePhoto: fileUri = $avatarUri")
      val chooseImgIntent = Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
      chooseImgIntent.type = "image/*"
      // These crop extras ask the picker to write a 600x600 square JPEG to avatarUri instead of
      // returning data; a picker that ignores them leaves that file absent.
      chooseImgIntent.putExtra("crop", "true")
      // 裁剪框的比例，1：1
      chooseImgIntent.putExtra("aspectX", 1)
      chooseImgIntent.putExtra("aspectY", 1)
      // 裁剪后输出图片的尺寸大小
      chooseImgIntent.putExtra("outputX", 600)
      chooseImgIntent.putExtra("outputY", 600)
      chooseImgIntent.putExtra("scale", true)
      chooseImgIntent.putExtra("return-data", false)
      chooseImgIntent.putExtra("output", avatarUri)
      chooseImgIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
      chooseImgIntent.putExtra("noFaceDetection", true) // no face detection
      startActivityForResult(chooseImgIntent, pickCode)
    } catch (e: Exception) {
      LogUtil.i("xx", "PersonalDataActivity--choosePhoto: exception = $e")
    }
  }

  private fun startCrop(uri: Uri?) {
    // Crop output gets its own time-named file, kept in cropUri until the crop result arrives.
    cropUri = Uri.fromFile(File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
      "${System.currentTimeMillis()}.jpg"))
    val cropIntent = Intent("com.android.camera.action.CROP")
    cropIntent.setDataAndType(uri, "image/*")
    cropIntent.putExtra("crop", "true")
    // 裁剪框的比例，1：1
    cropIntent.putExtra("aspectX", 1)
    cropIntent.putExtra("aspectY", 1)
    // 裁剪后输出图片的尺寸大小
    cropIntent.putExtra("outputX", 600)
    cropIntent.putExtra("outputY", 600)
    cropIntent.putExtra("scale", true)
    cropIntent.putExtra("return-data", false)
    cropIntent.putExtra("output", cropUri)
    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
    cropIntent.putExtra("noFaceDetection", true) // no face detection
    startActivityForResult(cropIntent, cropCode)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or failed results are ignored, leaving the avatar unchanged.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == pickCode) {
        // choose img
        try {
          // 读取照片
          BitmapFactory.decodeStream(contentResolver.openInputStream(avatarUri))
          // 上传本地图片路径
          if (FileUtil.isFileExist(avatarUri?.encodedPath)) {
            uploadImage(avatarUri?.encodedPath!!)
          }
        } catch (e: FileNotFoundException) {
          e.printStackTrace()
          startCrop(data?.data)
        }
      } else if (requestCode == cropCode) {
        // crop
        try {
          BitmapFactory.decodeStream(contentResolver.openInputStream(cropUri))
          // 上传裁剪后的图片路径
          if (FileUtil.isFileExist(cropUri?.encodedPath)) {
            uploadImage(cropUri?.encodedPath!!)
          }
        } catch (e: FileNotFoundException) {
          e.printStackTrace()
        }
      }
    }
  }

  private fun uploadImage(encodedPath: String) {
    // Skipped when StateHolder.isFastClick() reports a rapid repeat.
    if (!StateHolder.isFastClick()) {
      LogUtil.i("xx_upload_pic", "PersonalDataActivity--uploadImage: $encodedPath")
      // Created once on the first upload and reused afterwards.
      loadingDialog ?: let { loadingDialog = LoadingDialog(this) }
      loadingDialog?.showDialog("正在上传")
      EventTracker.onEvent(R.string.info_modifyavatar, openTime)
      // Both the success and failure callbacks close the dialog.
      AvatarRequest.updateAvatar(encodedPath, {
        loadingDialog?.dismissDialog()
      }, {
        loadingDialog?.dismissDialog()
      })
    }
  }

}
