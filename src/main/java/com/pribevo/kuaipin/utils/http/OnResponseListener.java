package com.pribevo.kuaipin.utils.http;

public interface OnResponseListener {

    /***
     *  网络请求成功返回的数据
     * @param data   网络请求返回的数据
     */
     void onSuccess(Object data);

    /***
     *  服务器返回错误的信息
     * @param errcode  错误码
     * @param msg      错误的数据说明
     */
     void onError(int errcode,String msg);


     /**
      * Request failed at the transport level, as opposed to an errcode returned by the server.
      */
     void onFailed (int errcode, String msg);

}
