/*
 * Confirms a download from a web prompt: it builds a DownloadContentInfo from the URL and metadata
 * in the params map, then either sends it to DownloadPresenter when the path is already known or
 * starts a new download through DownloadContentController. Either way the item is marked as
 * starting in the recently-read list and the dialog is closed.
 */
package com.obletec.bplusc.web;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.database.form.DownloadContentInfo;
import com.obletec.bplusc.httpservice.types.RequestType;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.presenter.DownloadPresenter;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadManager;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadMode;
import com.obletec.bplusc.reader.ui.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 监听器：确认下载
 * 
 */
class DownloadClickListener implements View.OnClickListener {
    final JSWebView webView;

    final HashMap params;
    
    final CommonAlertDialog alertDialog;
    
    DownloadClickListener(JSWebView webView,HashMap params,CommonAlertDialog alertDialog){
        this.webView=webView;
        this.params=params;
        
        this.alertDialog=alertDialog;
    }
    
    @Override
    public void onClick(View v) {
        String url = (String) params.get("URL");
        // Without a URL nothing happens and the dialog stays open.
        if (url != null) {
            // The untrimmed URL is kept as the real download address; the trimmed path only feeds
            // matching, the id and the file type.
            String originUrl = url;
            // 去掉分号后的参数或查询串，得到文件地址
            if (url.contains(";")) {
                // A semicolon takes precedence over a query, and all from the first semicolon on
                // is dropped, e.g. "a/b.epub;k=1;j=2" gives "a/b.epub".
                url = url.substring(0, url.indexOf(";"));
            } else if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            // A match from matchDownloadData takes the presenter branch with DOWNLOAD_START
            // instead of a fresh controller download.
            boolean isDownloading = webView.matchDownloadData(url);
            DownloadContentInfo downLoadContentInfo = new DownloadContentInfo();
            downLoadContentInfo.bigLogo = (String) params.get("bigLogo");
            downLoadContentInfo.contentName = (String) params.get("contentName");
            downLoadContentInfo.displayName = downLoadContentInfo.contentName;
            // Hashing the trimmed path gives the same id to one file reached with different query
            // strings.
            downLoadContentInfo.contentId = "Local" + url.hashCode();
            // Text after the last dot, lower-cased: "a/B.EPUB" gives "epub"; with no dot,
            // lastIndexOf gives -1 and the whole path is used.
            downLoadContentInfo.fileType = (url.substring(url.lastIndexOf(".") + 1)).toLowerCase();
            downLoadContentInfo.sourceType = 1;
            downLoadContentInfo.downloadUrl = originUrl;
            if (isDownloading) {
            	webView._downReq=new DownloadPresenter(null, RequestType.DOWNLOAD_START);
                Bundle data = new Bundle();
                data.putSerializable("downloadData", downLoadContentInfo);
                webView._downReq.sendRequest(data);
            } else {
                ArrayList<DownloadContentInfo> datas = new ArrayList<DownloadContentInfo>();
                datas.add(downLoadContentInfo);
                Bundle data = new Bundle();
                data.putSerializable("datas", datas);
                data.putInt("DownloadType", 4);
                DownloadContentController.getInstance(webView.mContext).startDownload(data);
            }
            RecentlyReadManager.updateDownloadState(webView.mContext, downLoadContentInfo,
            		com.obletec.bplusc.httpservice.types.DownloadState.DOWNLOAD_STARTING.ordinal(),
            		RecentlyReadMode.NORMAL);
            alertDialog.dismiss();
        }
        	
    }
}
