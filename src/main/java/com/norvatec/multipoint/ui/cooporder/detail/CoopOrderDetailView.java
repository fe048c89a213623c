package com.norvatec.multipoint.ui.cooporder.detail;

import com.norvatec.multipoint.data.bean.PatientOrder;

import java.util.List;

/**
 * Callbacks CoopOrderDetailPresenter drives: loading text while a code is made, the patient order
 * list, the QR code with its amount, and errors.
 */
public interface CoopOrderDetailView {
    void showLoading(String message);
    void setPatientOrderData(List<PatientOrder> data);
    void hideLoading();
    void showPayQrcode(String qrCode, Double totalPrice);
    void showError(String message);
}
