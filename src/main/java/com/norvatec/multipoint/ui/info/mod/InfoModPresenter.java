/*
 * Saves an edited dentist profile. If the avatar or the qualification certificate is a local path
 * (non-empty and not starting with "http"), it is first uploaded under a hashed key, and the bean
 * field is rewritten to the hosted URL before the repository's mod call persists the dentist. Each
 * step is chained onto one Flowable, so uploads finish before the save, and an error at any step
 * goes to the single error handler. On success the cached account dentist is replaced and the view
 * is told to finish.
 */
package com.norvatec.multipoint.ui.info.mod;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.common.UpLoadFileHelper;
import com.norvatec.multipoint.data.DentistRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.Md5Util;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.Flowable;

import java.io.File;

public class InfoModPresenter extends BasePresenter {

    private DentistRepository mDentistRepository;
    private InfoModView mView;

    public InfoModPresenter(InfoModView view) {
        mView = view;
        mDentistRepository = new DentistRepository();
    }

    void mod(final Dentist dentist) {
        mView.showLoading("保存中...");
        // Seed value only: each flatMap ignores it and chains the next step, so with no local
        // files the chain goes straight to the save.
        Flowable<Boolean> flowable = Flowable.fromArray(true);
        String img = dentist.getAvatar();
        if (!StringUtil.isEmpty(img) && !img.startsWith("http")) {
            flowable = flowable.doOnSubscribe(subscription -> mView.showLoading("上传头像中..."))
                    .flatMap(aBoolean -> {
                        String key = getKey(img);
                        // The field is rewritten inside flatMap, so the save below sends the
                        // hosted URL instead of the local path.
                        dentist.setAvatar(Constant.FILE_HOST + key);
                        return upload(key, img);
                    }).compose(new AsynThread<>());
        }

        String cert = dentist.getQualificationCert();
        if (!StringUtil.isEmpty(cert) && !cert.startsWith("http")) {
            flowable = flowable.doOnSubscribe(subscription -> mView.showLoading("上传资格证中..."))
                    .flatMap(aBoolean -> {
                        String key = getKey(cert);
                        dentist.setQualificationCert(Constant.FILE_HOST + key);
                        return upload(key, cert);
                    }).compose(new AsynThread<>());
        }
        addSubscription(flowable
                .doOnSubscribe(subscription -> mView.showLoading("保存中..."))
                .flatMap(aBoolean -> mDentistRepository.mod(dentist).compose(new AsynThread<>()))
                .compose(new AsynThread<>())
                .subscribe(d -> {
                    mView.hideLoading();
                    AccountHelper.getInstance().updateDentist(d);
                    mView.toFinish();
                }, throwable -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(throwable).getMessage());
                }));
    }

    private String getKey(String filename) {
        File file = new File(filename);
        int index = filename.lastIndexOf(".");
        String ext = "";
        if (index >= 0)
            ext = filename.substring(index + 1);
        // The hash input mixes size, path and modification time, so an unchanged file yields the
        // same key; "/a/b.jpg" gives an MD5 string plus ".jpg", and a name without a dot ends in a
        // bare ".".
        String s = file.length() + "_" + filename + "_" + file.lastModified();
        return Md5Util.generate(s) + "." + ext;
    }

    private Flowable<Boolean> upload(String key, String filename) {
        String[] keys = new String[]{key};
        String[] files = new String[]{filename};
        return UpLoadFileHelper.getInstance().syncFile(keys, files);
    }
}
