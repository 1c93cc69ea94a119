/* A small stand-in for the NoHttp library, written for this project: a GET whose reply is saved as a file. */
package com.yanzhenjie.nohttp.download;

import java.io.File;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    final File file;

    public DownloadRequest(String url, String fileFolder, String fileName) {
        super(url, RequestMethod.GET);
        file = new File(fileName).isAbsolute() ? new File(fileName) : new File(fileFolder, fileName);
    }
}
