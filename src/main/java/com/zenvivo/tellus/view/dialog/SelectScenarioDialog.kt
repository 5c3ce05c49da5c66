/*
 * Bottom sheet offering three answer scenarios. It reports the chosen one through CodeCallback as
 * a code: 0 for the all card, 2 for the contact card and 1 for the stranger card. The all card
 * reports at once. The other two first ask for READ_CONTACTS through PermissionHelper and report
 * only if every requested permission is granted. On refusal it shows a CommonAlertDialog: a
 * permanent refusal leads to the permission settings page, and any other refusal leads to the
 * app's system details page.
 */
package com.zenvivo.tellus.view.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import permission.PermissionHelper
import permission.PermissionItem
import com.evtanix.permission.requester.PermissionCallBack
import com.evtanix.permission.requester.PermissionResult
import com.evtanix.permission.requester.PermissionUtils
import com.zenvivo.tellus.view.activity.dialogue.BaseBottomSheetDialog
import app.dialog.CodeCallback
import app.util.DisplayUtils
import app.util2.ResourceUtils

/**
 * selectedScenario uses the same codes as the callback, and any value other than 0, 1 or 2 marks
 * no card. Both values come from the constructor, not from the arguments.
 */
class SelectScenarioDialog(
    private val selectedScenario: Int,
    private val selectScenario: CodeCallback
) : BaseBottomSheetDialog() {

    companion object {

        /**
         * Uses the same title and text strings as the contact card. Only the result handler
         * differs, reporting 1 instead of 2.
         */
        private fun onStrangerCardClick(dialog: SelectScenarioDialog, view: View) {
            PermissionHelper.requestPermission(
                dialog.context,
                { permissionResult -> onStrangerPermissionResult(dialog, permissionResult) },
                DisplayUtils.getAppContext().getString(
                    com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_title
                ),
                DisplayUtils.getAppContext().getString(
                    com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_content
                ),
                PermissionItem.READ_CONTACTS
            )
        }

        private fun onCloseClick(dialog: SelectScenarioDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * If granted, reports 1 and closes the sheet. Otherwise isAllAlwaysDenied chooses the
         * settings-page alert and any other refusal chooses the app-details alert. In both refusal
         * cases the sheet stays open.
         */
        private fun onStrangerPermissionResult (
            dialog: SelectScenarioDialog,
            permissionResult: PermissionResult
        ) {
            if (permissionResult.isAllGranted) {
                dialog.selectScenario.onCode(1)
                dialog.dismiss()
            } else {
                if (permissionResult.isAllAlwaysDenied) {
                    dialog.showSettingsDialog()
                } else {
                    dialog.showPermissionDeniedDialog()
                }
            }
        }

        /**
         * Starts the activity from the application context, which has no activity task, so
         * FLAG_ACTIVITY_NEW_TASK is required. The package URI points the settings screen at this
         * app.
         */
        private fun openAppSettings(dialog: CommonAlertDialog, view: View) {
            val context: Context = DisplayUtils.getAppContext()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri = Uri.fromParts(
                "package",
                DisplayUtils.getAppContext().packageName, null
            )
            intent.data = uri
            context.startActivity(intent)
            dialog.dismiss()
        }

        /**
         * Needs no permission, so it reports 0 and closes right away.
         */
        private fun onAllCardClick(dialog: SelectScenarioDialog, view: View) {
            dialog.selectScenario.onCode(0)
            dialog.dismiss()
        }

        private fun onContactCardClick(dialog: SelectScenarioDialog, view: View) {
            PermissionHelper.requestPermission(
                dialog.context,
                { permissionResult -> onContactPermissionResult(dialog, permissionResult) },
                DisplayUtils.getAppContext().getString(
                    com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_title
                ),
                DisplayUtils.getAppContext().getString(
                    com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_content
                ),
                PermissionItem.READ_CONTACTS
            )
        }

        /**
         * Same branching as onStrangerPermissionResult, but it reports 2 when the permission is
         * granted.
         */
        private fun onContactPermissionResult (
            dialog: SelectScenarioDialog,
            permissionResult: PermissionResult
        ) {
            if (permissionResult.isAllGranted) {
                dialog.selectScenario.onCode(2)
                dialog.dismiss()
            } else {
                if (permissionResult.isAllAlwaysDenied) {
                    dialog.showSettingsDialog()
                } else {
                    dialog.showPermissionDeniedDialog()
                }
            }
        }

        /**
         * Opens the permission settings page for READ_CONTACTS through the alert's activity. The
         * cast throws if that activity is null or not a FragmentActivity, and the catch swallows
         * that and any failure from the call. The result callback takes no action, and the alert
         * is not dismissed here.
         */
        private fun jumpToPermissionSettings(dialog: CommonAlertDialog, view: View) {
            try {
                PermissionUtils.of()
                    .permissions(Manifest.permission.READ_CONTACTS)
                    .jumpSettingPage(dialog.activity as FragmentActivity, object : PermissionCallBack {
                        override fun onResult(permissionResult: PermissionResult) {
                            if(permissionResult.isAllGranted) {

                            }
                        }

                        override fun onException(e: java.lang.Exception) {
                        }
                    })
            } catch (ignored: Exception) {
            }
        }


        /**
         * Closes only the alert. The sheet behind it stays open.
         */
        private fun onCancelSettingsClick(dialog: CommonAlertDialog, view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Shown after a permanent refusal. Its confirm button goes to jumpToPermissionSettings and its
     * cancel button closes the alert.
     */
    private fun showSettingsDialog() {
        val commonAlertDialog = CommonAlertDialog.newInstance(
            getString(com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_title),
            getString(com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_content),
            ResourceUtils.getString(com.zenvivo.tellus.R.string.mine_notification_go),
            ResourceUtils.getString(com.zenvivo.tellus.R.string.app_cancel)
        )
        commonAlertDialog.setListeners(
            { view -> jumpToPermissionSettings(commonAlertDialog, view) },
            { view -> onCancelSettingsClick(commonAlertDialog, view) }
        )
        // Nothing is shown when the sheet is no longer attached to an activity.
        activity?.supportFragmentManager?.let {
            commonAlertDialog.show (
                it, "CallPermissionDialog")
        }
    }

    /**
     * Shown after an ordinary refusal. It gets only a confirm label and listener, which opens the
     * app details page.
     */
    private fun showPermissionDeniedDialog() {
        val commonAlertDialog = CommonAlertDialog.newInstance(
            DisplayUtils.getAppContext().getString(
                com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_title
            ),
            DisplayUtils.getAppContext().getString(
                com.zenvivo.tellus.R.string.call_detail_dialog_contact_permission_content
            ),
            DisplayUtils.getAppContext().getString(
                com.zenvivo.tellus.R.string.app_setting
            )
        )
        commonAlertDialog.setListeners(
            { view -> openAppSettings(commonAlertDialog, view) }
        )
        // If the fragment is no longer attached to an activity, this alert is not shown.
        activity?.supportFragmentManager?.let {
            commonAlertDialog.show(it, "CallPermissionDialog")
        }
    }

    /**
     * When selectedScenario is 0, 1 or 2, exactly one image gets the selected drawable. For
     * example, 2 marks the contact card and leaves the other two unselected.
     */
    private fun updateScenarioSelection(view: View, selectedScenario: Int) {
        view.findViewById<ImageView>(com.zenvivo.tellus.R.id.answer_all_card_image).setImageResource(if (selectedScenario == 0) com.zenvivo.tellus.R.drawable.assistant_selected else com.zenvivo.tellus.R.drawable.assistant_select)
        view.findViewById<ImageView>(com.zenvivo.tellus.R.id.answer_contact_card_image).setImageResource(if (selectedScenario == 2) com.zenvivo.tellus.R.drawable.assistant_selected else com.zenvivo.tellus.R.drawable.assistant_select)
        view.findViewById<ImageView>(com.zenvivo.tellus.R.id.answer_stranger_card_image).setImageResource(if (selectedScenario == 1) com.zenvivo.tellus.R.drawable.assistant_selected else com.zenvivo.tellus.R.drawable.assistant_select)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the sheet's own context instead of the given inflater. Passing false for
        // attachToRoot leaves attaching to the caller.
        val view = LayoutInflater.from(
            context
        ).inflate(com.zenvivo.tellus.R.layout.select_scenario_dialog_layout, container, false);
        return view
    }


    /**
     * Wraps the height to the content and fills the width, and gravity 0 sets no gravity. The
     * rounded background is applied only if the view already exists when this runs.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun customizeLayoutParams(
        layoutParams: CoordinatorLayout.LayoutParams
    ) {
        super.customizeLayoutParams(layoutParams)
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        layoutParams.gravity = 0
        view?.let {
            it.background = resources.getDrawable(
                com.zenvivo.tellus.R.drawable.service_dialog_top_round_white
            )
        }
    }

    /**
     * Wires the three cards and the close button, then marks the current choice, so the layout
     * must contain all of these IDs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(
            com.zenvivo.tellus.R.id.answer_all_card
        ).setOnClickListener { v -> onAllCardClick(this, v) }

        view.findViewById<ConstraintLayout>(
            com.zenvivo.tellus.R.id.answer_contact_card
        ).setOnClickListener { v -> onContactCardClick(this, v) }

        view.findViewById<ConstraintLayout>(
            com.zenvivo.tellus.R.id.answer_stranger_card
        ).setOnClickListener { v -> onStrangerCardClick(this, v) }

        view.findViewById<ImageView>(
            com.zenvivo.tellus.R.id.select_scenario_dialog_close
        ).setOnClickListener { v -> onCloseClick(this, v) }
        updateScenarioSelection(view, selectedScenario)
    }
}
