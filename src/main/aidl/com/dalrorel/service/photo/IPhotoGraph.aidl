package com.dalrorel.service.photo;

import com.dalrorel.service.photo.IPhotoGraphCallBack;

/** The camera. */
interface IPhotoGraph {
    void setCallBack(IPhotoGraphCallBack callback);
    void takePicture(boolean sdcard);
    void pickPicture(boolean fromSdcard);
}
