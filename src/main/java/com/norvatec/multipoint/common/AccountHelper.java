package com.norvatec.multipoint.common;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.App;
import com.norvatec.multipoint.common.config.AccountConfig;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Operator;
import com.norvatec.multipoint.push.PushHelper;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.LangUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.google.Optional;

import java.util.Collections;
import java.util.List;

/**
 * The login: the UC operator, the dentist account and the dentists it acts for. All three are
 * kept in AccountConfig (opt, account, sonAccount), so the login survives a restart.
 */
public class AccountHelper {
    private static volatile AccountHelper instance;

    private Operator operator;
    private Dentist account;
    private List<Dentist> dentists;

    /**
     * Reads the stored login; AccountConfig must be initialised first (App.onCreate does it).
     */
    AccountHelper() {
        String opt = AccountConfig.getExtra(AccountConfig.Key.opt);
        String acc = AccountConfig.getExtra(AccountConfig.Key.account);
        String son = AccountConfig.getExtra(AccountConfig.Key.sonAccount);
        operator = StringUtil.isEmpty(opt) ? null : JSONHelper.fromJson(opt, Operator.class);
        account = StringUtil.isEmpty(acc) ? null : JSONHelper.fromJson(acc, Dentist.class);
        dentists = StringUtil.isEmpty(son) ? Collections.emptyList()
                : JSONHelper.fromJson(son, new TypeReference<List<Dentist>>() {
        });
    }

    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    public boolean hasLogin() {
        return account != null;
    }

    public Dentist getAccount() {
        return account;
    }

    /**
     * Role of the account, 1 when it has none: 1 dentist, 2 account with its own dentists, 3 front
     * desk of a clinic. 0 without login.
     */
    public int getRole() {
        return account == null ? 0 : Optional.fromNullable(account.getRole()).or(1);
    }

    /**
     * The dentists this login acts for: the account's dentists for role 2, else the account
     * itself. Empty without login.
     */
    public List<Dentist> getDentists() {
        return dentists;
    }

    /**
     * One of getDentists() by id; null if it is not among them.
     */
    public Dentist getDentist(Integer dentistId) {
        for (Dentist dentist : dentists) {
            if (LangUtils.isEquals(dentist.getId(), dentistId)) {
                return dentist;
            }
        }
        return null;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * First login step: the UC user, kept before the dentist is looked up.
     */
    public void optLogin(Operator operator) {
        this.operator = operator;
        AccountConfig.saveExtra(AccountConfig.Key.opt, JSONHelper.toJson(operator));
    }

    public void login(Dentist dentist) {
        account = dentist;
        save();
    }

    /**
     * Takes the profile values the server returned after an edit; id, role, status and the
     * account's dentists stay as they are.
     */
    public void updateDentist(Dentist dentist) {
        if (account == null || dentist == null) {
            return;
        }
        if (dentist.getName() != null) account.setName(dentist.getName());
        if (dentist.getTelephone() != null) account.setTelephone(dentist.getTelephone());
        if (dentist.getAvatar() != null) account.setAvatar(dentist.getAvatar());
        if (dentist.getClinic() != null) account.setClinic(dentist.getClinic());
        if (dentist.getDesc() != null) account.setDesc(dentist.getDesc());
        if (dentist.getSkill() != null) account.setSkill(dentist.getSkill());
        if (dentist.getTitle() != null) account.setTitle(dentist.getTitle());
        if (dentist.getCertNo() != null) account.setCertNo(dentist.getCertNo());
        if (dentist.getBankCardNo() != null) account.setBankCardNo(dentist.getBankCardNo());
        if (dentist.getBankName() != null) account.setBankName(dentist.getBankName());
        if (dentist.getQualificationCert() != null) account.setQualificationCert(dentist.getQualificationCert());
        save();
    }

    /**
     * Logs out: forgets the stored login and the current user's settings, and detaches the network
     * layer and the push alias from it.
     */
    public void loadOut() {
        operator = null;
        account = null;
        dentists = Collections.emptyList();
        AccountConfig.clear();
        App.updateNetConfig(null);
        PushHelper.getInstance().cancelAlias();
    }

    private void save() {
        dentists = getRole() == 2 && account.getDentists() != null
                ? account.getDentists() : Collections.singletonList(account);
        AccountConfig.saveExtra(AccountConfig.Key.account, JSONHelper.toJson(account));
        AccountConfig.saveExtra(AccountConfig.Key.sonAccount, JSONHelper.toJson(dentists));
    }
}
