package com.dalrorel.service.photo;

/** Camera results, with the codes of PhotoGraph's RESULT_ constants. */
interface IPhotoGraphCallBack {
    void onResult(int code, String result);
}
