/*
 * Binds the address form layout, but only the visibility of six views. The static table gives each
 * view that has an id a fixed slot in a 72-entry array, and the constructor hands those views to
 * the superclass. Three nullable inputs (mIsLoading, mErrorMessage, mIsRemembered) decide what is
 * shown. Each setter stores its value, sets one dirty bit under the object lock and requests a
 * rebind. executeBindings later takes and clears the bits and updates only the views whose inputs
 * changed. Bit 0x8 means everything, so the masks 0x9, 0xa and 0xc each pair one input bit with
 * it.
 */
package app.databinding;

public class AddressEditBinding extends AccountFormBinding {

    /**
     * With no included layouts, mapBindings has no child bindings to build for this view tree.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    /**
     * Slots 0 to 5 are absent from this table because those views are located by their tags rather
     * than by id. The highest slot listed is 71, which is why mapBindings is asked for 72 entries.
     */
    private static final android.util.SparseIntArray viewsWithIds;
    static
    {
        includes = null;
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(com.telmetix.client.R.id.layoutTitle, 6);
        viewsWithIds.put(com.telmetix.client.R.id.parent_linear, 7);
        viewsWithIds.put(com.telmetix.client.R.id.layoutBottom, 8);
        viewsWithIds.put(com.telmetix.client.R.id.iv_default_address, 9);
        viewsWithIds.put(com.telmetix.client.R.id.default_address_hint_tv, 10);
        viewsWithIds.put(com.telmetix.client.R.id.tvSave, 11);
        viewsWithIds.put(com.telmetix.client.R.id.sv, 12);
        viewsWithIds.put(com.telmetix.client.R.id.layoutCountry, 13);
        viewsWithIds.put(com.telmetix.client.R.id.tvCountryName, 14);
        viewsWithIds.put(com.telmetix.client.R.id.ivCountry, 15);
        viewsWithIds.put(com.telmetix.client.R.id.map_layout, 16);
        viewsWithIds.put(com.telmetix.client.R.id.layoutGotoMap, 17);
        viewsWithIds.put(com.telmetix.client.R.id.tilFirstName, 18);
        viewsWithIds.put(com.telmetix.client.R.id.etFirstName, 19);
        viewsWithIds.put(com.telmetix.client.R.id.tilLastName, 20);
        viewsWithIds.put(com.telmetix.client.R.id.etLastName, 21);
        viewsWithIds.put(com.telmetix.client.R.id.tvCountryPhone, 22);
        viewsWithIds.put(com.telmetix.client.R.id.tilPhone, 23);
        viewsWithIds.put(com.telmetix.client.R.id.etPhone, 24);
        viewsWithIds.put(com.telmetix.client.R.id.layoutAlterPhone, 25);
        viewsWithIds.put(com.telmetix.client.R.id.tvAlterCountryPhoneNumber, 26);
        viewsWithIds.put(com.telmetix.client.R.id.tilAlterPhone, 27);
        viewsWithIds.put(com.telmetix.client.R.id.etAlterPhone, 28);
        viewsWithIds.put(com.telmetix.client.R.id.layoutContactTime, 29);
        viewsWithIds.put(com.telmetix.client.R.id.tvContactTime, 30);
        viewsWithIds.put(com.telmetix.client.R.id.tilStreet, 31);
        viewsWithIds.put(com.telmetix.client.R.id.etStreetAddress, 32);
        viewsWithIds.put(com.telmetix.client.R.id.tilStreetBackUp, 33);
        viewsWithIds.put(com.telmetix.client.R.id.etAddressBackUp, 34);
        viewsWithIds.put(com.telmetix.client.R.id.tilLandMark, 35);
        viewsWithIds.put(com.telmetix.client.R.id.etLandMark, 36);
        viewsWithIds.put(com.telmetix.client.R.id.layoutZone, 37);
        viewsWithIds.put(com.telmetix.client.R.id.tvZoneName, 38);
        viewsWithIds.put(com.telmetix.client.R.id.layoutCity, 39);
        viewsWithIds.put(com.telmetix.client.R.id.tvCityName, 40);
        viewsWithIds.put(com.telmetix.client.R.id.tilCity, 41);
        viewsWithIds.put(com.telmetix.client.R.id.etCity, 42);
        viewsWithIds.put(com.telmetix.client.R.id.lineCity, 43);
        viewsWithIds.put(com.telmetix.client.R.id.layoutBlock, 44);
        viewsWithIds.put(com.telmetix.client.R.id.tvBlockName, 45);
        viewsWithIds.put(com.telmetix.client.R.id.lineBlock, 46);
        viewsWithIds.put(com.telmetix.client.R.id.tilZip, 47);
        viewsWithIds.put(com.telmetix.client.R.id.etAddressZip, 48);
        viewsWithIds.put(com.telmetix.client.R.id.tvCep, 49);
        viewsWithIds.put(com.telmetix.client.R.id.iv_select_zip, 50);
        viewsWithIds.put(com.telmetix.client.R.id.layoutZipSelectLayer, 51);
        viewsWithIds.put(com.telmetix.client.R.id.tilPCCC, 52);
        viewsWithIds.put(com.telmetix.client.R.id.etPCCC, 53);
        viewsWithIds.put(com.telmetix.client.R.id.ivPcccTip, 54);
        viewsWithIds.put(com.telmetix.client.R.id.llTaxId, 55);
        viewsWithIds.put(com.telmetix.client.R.id.sgTaxIdType, 56);
        viewsWithIds.put(com.telmetix.client.R.id.rbTaxIdCPF, 57);
        viewsWithIds.put(com.telmetix.client.R.id.rbTaxIdCNPJ, 58);
        viewsWithIds.put(com.telmetix.client.R.id.tilTaxId, 59);
        viewsWithIds.put(com.telmetix.client.R.id.etTaxId, 60);
        viewsWithIds.put(com.telmetix.client.R.id.ivTaxIdHint, 61);
        viewsWithIds.put(com.telmetix.client.R.id.idTaxId, 62);
        viewsWithIds.put(com.telmetix.client.R.id.etIdTaxId, 63);
        viewsWithIds.put(com.telmetix.client.R.id.ivIdTaxIdHint, 64);
        viewsWithIds.put(com.telmetix.client.R.id.tvHintDIN, 65);
        viewsWithIds.put(com.telmetix.client.R.id.tvIdentityType, 66);
        viewsWithIds.put(com.telmetix.client.R.id.ivPEIdentityTypeIcon, 67);
        viewsWithIds.put(com.telmetix.client.R.id.tilUniversalInputTaxOrId, 68);
        viewsWithIds.put(com.telmetix.client.R.id.etUniversalInputTaxOrId, 69);
        viewsWithIds.put(com.telmetix.client.R.id.ivQuestion, 70);
        viewsWithIds.put(com.telmetix.client.R.id.tvLicense, 71);
    }
    // variables
    private java.lang.Boolean mIsLoading;
    /**
     * Compared case-sensitively against "PE", "TR", "CL" and "ZA". A null value equals none of
     * them, so both rootLayout and formLayout end up GONE.
     */
    private java.lang.String mErrorMessage;
    /**
     * A null value unboxes to false, so toolbarLayout stays hidden until a true arrives.
     */
    private java.lang.Boolean mIsRemembered;
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout layoutSecondary;
    /**
     * rootLayout2 takes slot 0 (the root) and layoutSecondary above takes slot 2. Neither is
     * passed to the superclass, so this class keeps them itself.
     */
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout2;

    /**
     * mapBindings walks the root view tree once and returns the 72-slot array that the private
     * constructor unpacks. A slot whose view is not found stays null.
     */
    public AddressEditBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, includes, viewsWithIds));
    }
    private AddressEditBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange never
        // reacting. The casts follow the superclass parameter order, not slot order. Swapping two
        // entries either throws ClassCastException here or wires a field to the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[34]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[48]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[28]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[42]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[63]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[36]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[21]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[53]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[24]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[32]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[60]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[69]
            , (com.google.android.material.textfield.TextInputLayout) bindings[62]
            , (android.widget.ImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[70]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[50]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[37]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[43]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RadioButton) bindings[58]
            , (android.widget.RadioButton) bindings[57]
            , (info.hoang8f.android.segmented.SegmentedGroup) bindings[56]
            , (android.widget.ScrollView) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[41]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[35]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[52]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (com.google.android.material.textfield.TextInputLayout) bindings[59]
            , (com.google.android.material.textfield.TextInputLayout) bindings[68]
            , (com.google.android.material.textfield.TextInputLayout) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (android.widget.TextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[71]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TextView) bindings[38]
            );
        // Views located by tag have those tags cleared once they are found, and the same is done
        // for slots 0 and 2 below.
        this.toolbarLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.formLayout.setTag(null);
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.layoutSecondary = (android.widget.RelativeLayout) bindings[2];
        this.layoutSecondary.setTag(null);
        this.linkText.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Replaces the all-ones starting value of the flags with 0x8 and schedules the first full
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending single-input bits are dropped.
                // Nothing is lost, because 0x8 falls inside every mask that executeBindings tests.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters write under.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Routes by variable id: 13 goes to setRemembered, 7 to setErrorMessage and 14 to
        // setLoadingState. Any other id stores nothing and returns false. A value of the wrong
        // type throws ClassCastException from the cast, while null is passed through.
        boolean variableSet = true;
        if (13 == variableId) {
            setRemembered((java.lang.Boolean) variable);
        }
        else if (7 == variableId) {
            setErrorMessage((java.lang.String) variable);
        }
        else if (14 == variableId) {
            setLoadingState((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public void setRemembered(@androidx.annotation.Nullable java.lang.Boolean isLoading) {
        // setRemembered writes mIsLoading and bit 0x1. That field drives layoutSecondary and
        // linkText.
        this.mIsLoading = isLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // requestRebind only schedules work. Several setter calls made before the next pass are
        // folded into a single executeBindings run, with their bits ORed together.
        super.requestRebind();
    }
    @Override
    public void setErrorMessage(@androidx.annotation.Nullable java.lang.String errorMessage) {
        this.mErrorMessage = errorMessage;
        synchronized(this) {
            // Bit 0x2 alone is enough to reach the 0xa blocks, which recompute both rootLayout and
            // formLayout.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setLoadingState(@androidx.annotation.Nullable java.lang.Boolean isRemembered) {
        // setLoadingState writes mIsRemembered and bit 0x4. That field drives toolbarLayout.
        this.mIsRemembered = isRemembered;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter called while the pass is
        // running therefore sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isErrorMessageCL = false;
        boolean isErrorMessageZA = false;
        java.lang.Boolean isLoading = mIsLoading;
        // The visibility locals start at 0 (VISIBLE), but each one is applied to a view only under
        // the same mask that computes it, so that default is never written out.
        int isLoadingViewVISIBLEViewGONE = 0;
        int isRememberedViewVISIBLEViewGONE = 0;
        int errorMessagePEViewVISIBLEViewGONE = 0;
        int errorMessageZAViewVISIBLEViewGONE = 0;
        java.lang.String errorMessage = mErrorMessage;
        boolean errorMessageEqualTR = false;
        java.lang.Boolean isRemembered = mIsRemembered;
        boolean errorMessageEqualPE = false;

        if ((dirtyFlags & 0x9L) != 0) {

                // null becomes false here, so a missing value hides both layoutSecondary and
                // linkText.
                boolean isLoadingUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(isLoading);
                if((dirtyFlags & 0x9L) != 0) {
                    if(isLoadingUnboxed) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // read isLoading ? View.VISIBLE : View.GONE
                isLoadingViewVISIBLEViewGONE = (isLoadingUnboxed) ? 0x0 : 0x8;
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // Only an exact "TR" or "PE" is tested at this point. The null check keeps equals
                // from being called on null, leaving both results false.
                if (errorMessage != null) {
                    // read errorMessage.equals("TR")
                    errorMessageEqualTR = errorMessage.equals("TR");
                    // read errorMessage.equals("PE")
                    errorMessageEqualPE = errorMessage.equals("PE");
                }
                // Bit 0x100 means the message is not "TR". It is set only inside this block, so
                // the CL test further down runs only when the message changed (or everything did)
                // and is not "TR".
                if((dirtyFlags & 0xaL) != 0) {
                    if(errorMessageEqualTR) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // This PE result is turned into rootLayout's visibility right below. That happens
                // before later blocks reuse errorMessageEqualPE as a wider flag, so rootLayout is
                // visible for exactly "PE".
                if((dirtyFlags & 0xaL) != 0) {
                    if(errorMessageEqualPE) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                // read errorMessage.equals("PE") ? View.VISIBLE : View.GONE
                errorMessagePEViewVISIBLEViewGONE = (errorMessageEqualPE) ? 0x0 : 0x8;
        }
        if ((dirtyFlags & 0xcL) != 0) {

                boolean isRememberedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(isRemembered);
                if((dirtyFlags & 0xcL) != 0) {
                    if(isRememberedUnboxed) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // read isRemembered ? View.VISIBLE : View.GONE
                isRememberedViewVISIBLEViewGONE = (isRememberedUnboxed) ? 0x0 : 0x8;
        }
        // This block reads the 0x100 bit set earlier in the same pass, so it must stay after the
        // TR test. Setters and invalidateAll only ever set bits 0x1 to 0x8, so 0x100 can only come
        // from that test.
        if ((dirtyFlags & 0x100L) != 0) {

                if (errorMessage != null) {
                    // read errorMessage.equals("CL")
                    isErrorMessageCL = errorMessage.equals("CL");
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

                    // from here on: TR or CL
                    if(errorMessageEqualTR) {
                        isErrorMessageCL = true;
                    }
                if((dirtyFlags & 0xaL) != 0) {
                    if(isErrorMessageCL) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

                    // from here on: PE, CL or TR
                    if(isErrorMessageCL) {
                        errorMessageEqualPE = true;
                    }
                // Bit 0x40 marks a message that is none of PE, CL or TR. The ZA comparison below
                // runs only in that case, so each string is compared at most once per pass.
                if((dirtyFlags & 0xaL) != 0) {
                    if(errorMessageEqualPE) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

        }
        // Like the CL test, this block depends on a bit set earlier in this pass. It must stay
        // below the block that sets 0x40.
        if ((dirtyFlags & 0x40L) != 0) {

                if (errorMessage != null) {
                    // read errorMessage.equals("ZA")
                    isErrorMessageZA = errorMessage.equals("ZA");
                }
        }
        // Worked example: "CL" is not "TR", so the CL test runs and matches. The flag then widens
        // through PE to ZA, which gives VISIBLE (0) for formLayout while rootLayout
        // stays GONE (8). equals is case-sensitive, so "cl" matches nothing.
        if ((dirtyFlags & 0xaL) != 0) {

                    // from here on: PE, CL, TR or ZA
                    if(errorMessageEqualPE) {
                        isErrorMessageZA = true;
                    }
                if((dirtyFlags & 0xaL) != 0) {
                    if(isErrorMessageZA) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                // visible for PE, CL, TR and ZA, gone otherwise
                errorMessageZAViewVISIBLEViewGONE = (isErrorMessageZA) ? 0x0 : 0x8;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // toolbarLayout follows mIsRemembered alone, so it updates only on 0x4 or a full rebind.
            this.toolbarLayout.setVisibility(isRememberedViewVISIBLEViewGONE);
        }
        // For "PE" both views are VISIBLE. For "TR", "CL" or "ZA" only formLayout is shown. For
        // null or any other string, both are GONE.
        if ((dirtyFlags & 0xaL) != 0) {
            this.rootLayout.setVisibility(errorMessagePEViewVISIBLEViewGONE);
            this.formLayout.setVisibility(errorMessageZAViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.layoutSecondary.setVisibility(isLoadingViewVISIBLEViewGONE);
            // linkText and layoutSecondary share one computed value, so they always show or hide
            // together.
            this.linkText.setVisibility(isLoadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
