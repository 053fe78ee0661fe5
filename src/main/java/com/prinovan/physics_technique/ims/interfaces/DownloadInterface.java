package com.prinovan.physics_technique.ims.interfaces;

public interface DownloadInterface {

    /**
     * document_name is the file name only; the host adds the upload folder URL in front of it.
     */
    void download(String document_name);
}
