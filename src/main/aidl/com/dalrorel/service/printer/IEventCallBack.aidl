package com.dalrorel.service.printer;

/** Printer events, with the codes of PrinterBase's EVENT_ constants. */
interface IEventCallBack {
    void onEvent(int code, String msg);
}
