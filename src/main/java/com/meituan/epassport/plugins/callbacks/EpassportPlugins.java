/*
 * Process-wide registry that holds one replaceable callback hook per flow in AtomicReference
 * slots, reached through getInstance. Each getter called on an empty slot fills it with a default
 * object through compareAndSet and returns that. The older hooks other than account login register
 * only into an empty slot and just log a repeat, so they must be registered before anything reads
 * them; account login and every V2 hook overwrite whatever the slot holds. Unregistering sets a
 * slot to null, and the next get installs a fresh default.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.epassport.utils.EpassportPrint;

import java.util.concurrent.atomic.AtomicReference;

public final class EpassportPlugins {


    /**
     * Instance field used only as the tag of the repeated-registration log lines.
     */
    private final String TAG = EpassportPlugins.class.getSimpleName();
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final EpassportPlugins INSTANCE = new EpassportPlugins();

    /**
     * Account login slot; its register method uses plain set, so a later registration replaces an
     * earlier one, unlike the five slots below.
     */
    private final AtomicReference<EpassportAccountLoginHook> epassportLoginHook = new AtomicReference<>();
    /**
     * This slot and the ones after it, down to mobile sign-up, accept a registration only while
     * they hold null.
     */
    private final AtomicReference<EpassportAccountAddHook> epassportAccountaddHook = new AtomicReference<>();
    private final AtomicReference<EpassportSignUpHook> epassportSignUpHook = new AtomicReference<>();
    private final AtomicReference<EpassportVerifyUserHook> epassportVerifyAccountHook = new AtomicReference<>();
    private final AtomicReference<EpassportMobileLoginHook> epassportMobileLoginHook = new AtomicReference<>();
    private final AtomicReference<EpassportMobileSignUpHook> epassportMobileSignUpHook = new AtomicReference<>();

    /**
     * Always returns the shared INSTANCE; the public constructor builds objects with their own
     * empty slots, which callers of getInstance never see.
     */
    public static EpassportPlugins getInstance() {
        return INSTANCE;
    }

    public EpassportPlugins() {
    }

//------------------------------------------------------------------------------------
    /**
     * 账号登录hook
     */

    public void registerEpassportLoginHook(EpassportAccountLoginHook epassportHook){

        // Overwrites anything stored, including a DefaultLoginHook that an earlier get installed;
        // passing null acts like unregistering.
        epassportLoginHook.set(epassportHook);
    }

    public void unregisterEpassportLoginHook(){

        epassportLoginHook.set(null);
    }

    public EpassportAccountLoginHook getEpassportAccountLoginHook(){

        // When the slot is empty, compareAndSet installs a DefaultLoginHook only if the slot is
        // still null, so a hook that another thread registers in between is kept and returned by
        // the second get.
        if(epassportLoginHook.get() == null){

            epassportLoginHook.compareAndSet(null,new DefaultLoginHook());
        }
        return epassportLoginHook.get();
    }


    //-----------------添加账号Hook------------------

    public void registerEpassportAccountaddHook(EpassportAccountAddHook hook) {

        // Stores the hook only into an empty slot; otherwise it logs the current hook and keeps
        // it. Because the getter fills an empty slot with a default, a register that follows any
        // get is ignored unless unregister runs first. For example, getEpassportAccountaddHook()
        // installs a plain EpassportAccountAddHook, and a later
        // registerEpassportAccountaddHook(custom) only logs, so custom is dropped.
        if (!epassportAccountaddHook.compareAndSet(null, hook)) {
            EpassportPrint.d(TAG,"重复注册" + epassportAccountaddHook.get());
        }
    }

    /**
     * After clearing, the next register succeeds, while a get that comes first installs a new
     * default again.
     */
    public void unregisterEpassportAccountaddHook() {
        epassportAccountaddHook.set(null);
    }

    public EpassportAccountAddHook getEpassportAccountaddHook(){

        // Same lazy-default pattern as the login getter, with a plain EpassportAccountAddHook as
        // the default.
        if(epassportAccountaddHook.get() == null){
            epassportAccountaddHook.compareAndSet(null,new EpassportAccountAddHook());
        }
        return epassportAccountaddHook.get();
    }

//------------------------------------------------------------------------------------
    /**
     * 普通注册hook
     */

    public void registerEpassportSignUpHook(EpassportSignUpHook signUpHook){
        // The first writer wins and a repeat only logs, with the same register-before-get rule as
        // the add-account slot.
        if(!epassportSignUpHook.compareAndSet(null, signUpHook)){
            EpassportPrint.d(TAG,"重复注册" + epassportSignUpHook.get());
        }
    }

    public void unregisterEpassportSignUpHook(){
        epassportSignUpHook.set(null);
    }

    public EpassportSignUpHook getEpassportSignUpHook(){
        if(epassportSignUpHook.get() == null){
            // The default EpassportSignUpHook shows a toast and finishes the activity on success.
            epassportSignUpHook.compareAndSet(null,new EpassportSignUpHook());
        }
        return epassportSignUpHook.get();
    }

//------------------------------------------------------------------------------------
    /**
     * 用户认证hook
     */


    public void registerEpassportVerifyUserHook(EpassportVerifyUserHook hook){
        // Same empty-slot-only registration as the sign-up slot.
        if(! epassportVerifyAccountHook.compareAndSet(null,hook)){
            EpassportPrint.d(TAG,"重复注册" +epassportVerifyAccountHook.get() );
        }
    }
    public void unregisterEpassportVerifyUserHook(){
        epassportVerifyAccountHook.set(null);
    }
    public EpassportVerifyUserHook getEpassportVerifyUserHook(){
        if(epassportVerifyAccountHook.get() == null){
            // The default EpassportVerifyUserHook shows a toast for each verification result.
            this.epassportVerifyAccountHook.compareAndSet(null,new EpassportVerifyUserHook());
        }
        return this.epassportVerifyAccountHook.get();
    }

//------------------------------------------------------------------------------------
    /**
     * 手机号登录hook
     */
    public void registerEpassportMobileLoginHook(EpassportMobileLoginHook epassportHook){
        // The log line appends the AtomicReference itself; its toString prints the held value, so
        // the text matches logging get().
        if (!epassportMobileLoginHook.compareAndSet(null, epassportHook)) {
            EpassportPrint.d(TAG, "重复注册" + epassportMobileLoginHook);
        }
    }

    public void unregisterEpassportMobileLoginHook(){
        epassportMobileLoginHook.set(null);
    }

    public EpassportMobileLoginHook getEpassportMobileLoginHook(){
        if (epassportMobileLoginHook.get() == null) {
            epassportMobileLoginHook.compareAndSet(null, new EpassportMobileLoginHook());
        }
        return epassportMobileLoginHook.get();
    }


//------------------------------------------------------------------------------------
    /**
     * 手机号注册hook
     */

    public void registerEpassportMobileSignUpHook(EpassportMobileSignUpHook epassportMobileSignUpHook){
        // this. selects the field over the parameter of the same name; without it the call would
        // target the hook parameter, which has no compareAndSet.
        if (!this.epassportMobileSignUpHook.compareAndSet(null, epassportMobileSignUpHook)) {
            EpassportPrint.d(TAG, "重复注册" + this.epassportMobileSignUpHook);
        }
    }

    public void unregisterEpassportMobileSignUpHook(){
        this.epassportMobileSignUpHook.set(null);
    }

    public EpassportMobileSignUpHook getEpassportMobileSignUpHook(){
        if (this.epassportMobileSignUpHook.get() == null) {
            this.epassportMobileSignUpHook.compareAndSet(null, new EpassportMobileSignUpHook());
        }
        return this.epassportMobileSignUpHook.get();
    }

//----------------------V2接口----------------------------------------------------------------

    /**
     * 登录业务
     */
    private AtomicReference<EPassportLoginHookV2> mEPassportLoginHookV2 = new AtomicReference<>();

    /**
     * V2 register methods use plain set, so the latest call replaces any earlier hook or installed
     * default. The V2 slots have no unregister method, so passing null is what empties one, after
     * which the getter installs a base instance whose methods all return false.
     */
    public void registerEPassportLoginHookV2(EPassportLoginHookV2 ePassportLoginHookV2) {
        this.mEPassportLoginHookV2.set(ePassportLoginHookV2);
    }

    public EPassportLoginHookV2 getEPassportLoginHookV2() {
        // Same lazy compareAndSet default as the older getters.
        if (mEPassportLoginHookV2.get() == null) {
            mEPassportLoginHookV2.compareAndSet(null, new EPassportLoginHookV2());
        }
        return mEPassportLoginHookV2.get();
    }

    /**
     * 注册业务
     */
    private AtomicReference<EPassportRegisterHookV2> mEPassportRegisterHookV2 = new AtomicReference<>();

    public void registerEPassportRegisterHookV2(EPassportRegisterHookV2 ePassportRegisterHookV2) {
        this.mEPassportRegisterHookV2.set(ePassportRegisterHookV2);
    }

    public EPassportRegisterHookV2 getEPassportRegisterHookV2() {
        if (mEPassportRegisterHookV2.get() == null) {
            mEPassportRegisterHookV2.compareAndSet(null, new EPassportRegisterHookV2());
        }
        return mEPassportRegisterHookV2.get();
    }

    /**
     * 子账号注册业务
     */
    private AtomicReference<EPassportSubAccRegisterHookV2> mEPassportSubAccRegisterHookV2 = new AtomicReference<>();

    public void registerEPassportSubAccRegisterHookV2(EPassportSubAccRegisterHookV2 ePassportSubAccRegisterHookV2) {
        this.mEPassportSubAccRegisterHookV2.set(ePassportSubAccRegisterHookV2);
    }

    public EPassportSubAccRegisterHookV2 getEPassportSubAccRegisterHookV2() {
        if (mEPassportSubAccRegisterHookV2.get() == null) {
            mEPassportSubAccRegisterHookV2.compareAndSet(null, new EPassportSubAccRegisterHookV2());
        }
        return mEPassportSubAccRegisterHookV2.get();
    }

    /**
     * 子账号修改业务
     */
    private AtomicReference<EPassportSubAccModifyHookV2> mEPassportSubAccModifyHookV2 = new AtomicReference<>();

    /**
     * Setter for the sub-account modify slot; it overwrites in the same way as the V2 register
     * methods.
     */
    public void modifyEPassportSubAccModifyHookV2(EPassportSubAccModifyHookV2 ePassportSubAccModifyHookV2) {
        this.mEPassportSubAccModifyHookV2.set(ePassportSubAccModifyHookV2);
    }

    public EPassportSubAccModifyHookV2 getEPassportSubAccModifyHookV2() {
        if (mEPassportSubAccModifyHookV2.get() == null) {
            mEPassportSubAccModifyHookV2.compareAndSet(null, new EPassportSubAccModifyHookV2());
        }
        return mEPassportSubAccModifyHookV2.get();
    }

    /**
     * 外卖业务验证
     */
    private AtomicReference<EPassportWaiMaiVerifyHookV2> mEPassportWaiMaiVerifyHookV2 = new AtomicReference<>();

    /**
     * Replaces any stored verify hook, including a base instance from an earlier get.
     */
    public void registerEPassportWaiMaiVerifyHookV2(EPassportWaiMaiVerifyHookV2 ePassportWaiMaiVerifyHookV2) {
        this.mEPassportWaiMaiVerifyHookV2.set(ePassportWaiMaiVerifyHookV2);
    }

    public EPassportWaiMaiVerifyHookV2 getEPassportWaiMaiVerifyHookV2() {
        if (mEPassportWaiMaiVerifyHookV2.get() == null) {
            mEPassportWaiMaiVerifyHookV2.compareAndSet(null, new EPassportWaiMaiVerifyHookV2());
        }
        return mEPassportWaiMaiVerifyHookV2.get();
    }

    /**
     * 修改密码业务
     */

    private AtomicReference<EPassportModifyPasswordHookV2> mEPassportModifyPasswordHookV2 = new AtomicReference<>();

    public void registerEPassportModifyPasswordHookV2(EPassportModifyPasswordHookV2 ePassportModifyPasswordHookV2) {
        this.mEPassportModifyPasswordHookV2.set(ePassportModifyPasswordHookV2);
    }

    public EPassportModifyPasswordHookV2 getEPassportModifyPasswordHookV2() {
        if (mEPassportModifyPasswordHookV2.get() == null) {
            mEPassportModifyPasswordHookV2.compareAndSet(null, new EPassportModifyPasswordHookV2());
        }
        return mEPassportModifyPasswordHookV2.get();
    }

    /**
     * 修改账号业务
     */

    private AtomicReference<EPassportModifyAccountHookV2> mEPassportModifyAccountHookV2 = new AtomicReference<>();

    /**
     * Last V2 slot, with the same overwrite and lazy-default behaviour as the others.
     */
    public void registerEPassportModifyAccountHookV2(EPassportModifyAccountHookV2 ePassportModifyAccountHookV2) {
        this.mEPassportModifyAccountHookV2.set(ePassportModifyAccountHookV2);
    }

    public EPassportModifyAccountHookV2 getEPassportModifyAccountHookV2() {
        if (mEPassportModifyAccountHookV2.get() == null) {
            mEPassportModifyAccountHookV2.compareAndSet(null, new EPassportModifyAccountHookV2());
        }
        return mEPassportModifyAccountHookV2.get();
    }
}
