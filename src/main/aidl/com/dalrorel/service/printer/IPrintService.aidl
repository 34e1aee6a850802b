package com.dalrorel.service.printer;

import com.dalrorel.service.printer.IEventCallBack;

/** The receipt printer; enums travel as their ordinals. */
interface IPrintService {
    void connect(String pkgName);
    void disconnect(String pkgName);
    void setEventCallback(IEventCallBack callback);
    void startNewLine();
    void printText(String text, int fontFamily, int fontSize, int fontStyle, int gravity);
    void printQrCode(String data, int size, int gravity);
    void printImage(in byte[] image, int gravity, int width, int height);
    void cutting();
    void feed(int lines);
    void printReset();
    void goBlackLabel();
    void writeData(in byte[] data, int length);
    int readData(out byte[] data, int timeOut);
}
