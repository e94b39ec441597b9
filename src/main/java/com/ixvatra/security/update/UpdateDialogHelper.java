/*
 * Owns the update dialogs and the looper-thread handler that links the check and download steps.
 * startUpdateCheck hands control to a CheckController, whose result returns through messageHandler
 * to handleUpdateResult; that method shows a no-update, confirm or failure dialog. The confirm
 * dialog's buttons lead to a DownloadController, whose completion comes back through the same
 * handler to install or to showFailureDialog. The controllers read and write the package-private
 * dialog fields directly, and dismissDialogs closes whichever are still showing.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.ui.snapshot.OverScrollDisabler;
import com.hoi.widget.MyProgressDlg;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;
import com.ixvatra.security.util.SizeFormatter;

public class UpdateDialogHelper {
	
	/**
	 * Download progress dialog, created by DownloadController.startDownload.
	 */
	MyProgressDlg checkProgressDlg;
	/** 进度条对话框的实例对象 */
	private MyProgressDlg progressDlg;
	/**
	 * Check progress dialog, set by CheckController.show and closed by cancelCheck.
	 */
	MyAlertDialog alertDialog;
	MyAlertDialog checkAlertDialog;
	public Context context = null;

	Handler messageHandler;
	
	public UpdateDialogHelper(Context context) {
		 // Created in the constructor, so the helper must be built on a looper thread; all result
		 // handling then runs there.
		 messageHandler = new UpdateMessageHandler(this);
		this.context = context;
	}
	
	/**
	 * 用于触发升级检查。
	 */
	public void startUpdateCheck(boolean tip) {
		CheckController controller = new CheckController(this);
    controller.show(context, tip);
	}

  private void showNoUpdateDialog() {
    String currentVersion = UpdateManager.getInstance().getCurrentVersion();
    if (currentVersion == null) {
      currentVersion = AppConfig.getVersionName(context);
    }
    // The two strings are joined with an HTML break because the subtitle is rendered through
    // Html.fromHtml.
    String tip = context.getString(R.string.update_result_failed_current_ver_latest)
        + "<br>"
        + context.getString(R.string.update_result_current_ver_is_latest,
                    currentVersion);
    String title = context.getString(R.string.update_dlg_title_tip);

    final AlertDialogBuilder builder = new AlertDialogBuilder(context);
    builder.setMessage(title);
    builder.setPositiveButton(R.string.btn_ok, null);
    builder.setSubtitle(Html.fromHtml(tip));
		builder.setCheckable(true);
    builder.show();

  }

	/**
	 * 处理检查升级的结果。
	 */
	public void handleUpdateResult(UpdateCheckTask checkTask) {
		if (checkTask.getResult() == 0) {
			// 成功获知更新结果
			UpdateResult updateResult = checkTask.getUpdateResult();
			// Both sizes 0 means there is nothing new, and a non-zero app size asks to download. A
			// data-only result (app size 0, data size non-zero) shows no dialog here.
			if ((updateResult.appSize == 0) && (updateResult.dataSize == 0)) {
				//没有新版本
        showNoUpdateDialog();
			} else if (0 != updateResult.appSize) {
        showUpdateConfirmDialog(updateResult, checkTask);
				//有新版本需要提示更新
			}
		} else {
			// 获知程序更新结果失败
			showFailureDialog(checkTask.getResult());
		}
	}
	
  // 弹出对话框提示程序有更新,询问用户是否下载
  private void showUpdateConfirmDialog(final UpdateResult updateResult, final UpdateCheckTask checkTask) {
    // 更新描述
    String desc = updateResult.appDescription;
    // 更新包版本
    String newVer = updateResult.appVersion;
    // 当前版本
    String currentVersion = UpdateManager.getInstance().getCurrentVersion();

    String dlgTip = context.getString(
        R.string.update_dlg_ctent_query_download_inst_new_package, 
        currentVersion, 
        newVer, 
        SizeFormatter.format(updateResult.appSize));

    // The description is appended after a break and parsed as HTML, so markup in it is rendered.
    String ctnnt = dlgTip + "<br>" + desc;
    String title = context.getString(R.string.update_dlg_title_tip);
    
    final AlertDialogBuilder builder = new AlertDialogBuilder(context);
    builder.setMessage(title);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
    View view = inflater.inflate(R.layout.update_info_layout, null);
    ((TextView) view.findViewById(R.id.update_info)).setText(Html.fromHtml(ctnnt));
    
	ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll);
	OverScrollDisabler.setupScrollView(scrollView);
	scrollView.setVerticalFadingEdgeEnabled(true);
	scrollView.setFadingEdgeLength(5);
	scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightListener(this, scrollView));
    
    builder.setView(view);
    // With switch SWITCH_1, the negative button reads as quit and QuitClickListener exits the app.
    // QuitCancelListener does the same, so in that case declining always ends the app.
    builder.setNegativeButton(context.getString(updateResult.state == BaseUpdateTask.SWITCH_1 
        ? R.string.btn_quit : R.string.main_menu_exit), new QuitClickListener(this, updateResult));

    builder.setPositiveButton(context.getString(R.string.update_btn_yes), new DownloadClickListener(this, checkTask));
    builder.setOnCancelListener(new QuitCancelListener(this, updateResult));
	builder.setCheckable(true);
    builder.show(false);
  }
	/**
	 * 显示更新失败信息。
	 * @param errCode 错误码。
	 */
	void showFailureDialog(int errCode)
	{
		 // MODE_2 is the cancel result, so a user cancel shows nothing.
		 if(errCode != BaseUpdateTask.MODE_2)
	      {
		        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
		        builder.setMessage(context.getString(R.string.update_dlg_title_tip));
		        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
		        View failDlg = inflater.inflate(R.layout.fail_dialog,null);
		        TextView description = (TextView)failDlg.findViewById(R.id.fail_description);
		        builder.setCheckable(true);
		        // A network error (10) shows only the network message. Every other code shows the
		        // generic failure, the code and a reason; for example, 8 gives the no-disk-space
		        // reason.
		        if (errCode == BaseUpdateTask.MODE_10)
		        {
		        	description.setText(context.getString(R.string.update_failed_by_network2));
        		}
        		else
	        	{
		          description.setText(context.getString(R.string.update_failed) + context.getString(R.string.update_failed_code, errCode)+getFailureReason(errCode) + "\n");
	        	}	        
		        builder.setView(failDlg);
		        builder.setPositiveButton(context.getString(R.string.btn_ok), null);
		        builder.show();
	      }
	}

	/**
	 * Reasons by code: 3, 4, 9 and 10 are network; 5 to 7 are storage card; 8 is disk space;
	 * anything else is unknown. So 9, the MD5 mismatch from downloadUrl, is reported as a network
	 * problem.
	 */
	private String getFailureReason(int errCode) {
		String reason = context.getString(R.string.update_failed_reason);
		switch (errCode) {
		case BaseUpdateTask.MODE_3:			
		case BaseUpdateTask.MODE_4:
		case BaseUpdateTask.MODE_9:
		case BaseUpdateTask.MODE_10:
			return (reason + context.getString(R.string.update_failed_by_network));
		case BaseUpdateTask.MODE_5:
		case BaseUpdateTask.MODE_6:
		case BaseUpdateTask.MODE_7:
			return (reason + context.getString(R.string.update_failed_by_sdcard));
    case BaseUpdateTask.MODE_8:
      return (reason + context.getString(R.string.update_result_failed_no_enough_disk_space));
		default:
			break;
		}
		return (reason + context.getString(R.string.update_result_failed_unknow_exception));
	}
	
	/**
	 * 销毁Dialog。
	 */
	public void dismissDialogs()
	{
	    // Each reference is cleared only when its dialog was showing; a dialog that exists but is
	    // hidden keeps its reference.
	    if(alertDialog != null && alertDialog.isShowing())
	    {
	      alertDialog.dismiss();
	      alertDialog = null;
	    }
	    
	    if(checkProgressDlg != null && checkProgressDlg.isShowing())
	    {
	    	checkProgressDlg.dismiss();
	    	checkProgressDlg = null;
	    }
	    if (progressDlg != null && progressDlg.isShowing()) {
	    	progressDlg.dismiss();
	    	progressDlg = null;
	    }
	    
	}
}
