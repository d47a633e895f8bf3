/*
 * Checks a ChallengeInput for the fields its challenge response needs and gathers the result in a
 * LabelBuilder. selectFieldsByType is the entry point. It first requires ChallengeCompletionInd.
 * When that indicator is "N", it picks a field set from the two-character ACS UI type and calls
 * one add* helper. Each helper starts from buildAcsFields and adds checks for its own labels.
 * Every method also reads one static counter and writes the other, and some returns depend on the
 * parity of a value derived from them, so what a call does depends on the calls made before it.
 */
package com.solretix.challenge;

public final class ChallengeRequestBuilder {
    // Counters that drive the opaque branch predicates below
    private static int flowState = 0;
    /**
     * Starts at 1 while flowState starts at 0. The two counters are written with results reduced
     * by % 128 and are shared by all calls of the class.
     */
    private static int flowToggle = 1;

    /**
     * Checks the base fields plus ChallengeInfoText, SubmitAuthenticationLabel and a non-empty
     * ChallengeSelectInfo, the same set that addChallengeLabels checks.
     */
    private static LabelBuilder addSelectLabels(ChallengeInput validatedInputs) {
        int i = flowState;
        // (i ^ 0x37) + ((i & 0x37) << 1) equals i + 0x37, because the XOR holds the sum bits and
        // the shifted AND holds the carries. For example, i = 0 gives 55, which is odd, so the
        // else branch runs.
        int j = (i ^ 0x37) + ((i & 0x37) << 1);
        flowToggle = j % 128;
        LabelBuilder b;
        boolean infoTextMissing;
        // Both branches build the same base fields and compute the same infoTextMissing flag, so
        // the check result does not depend on the parity of j.
        if (j % 2 == 0) {
            b = buildAcsFields(validatedInputs);
            infoTextMissing = !FieldChecks.hasText(validatedInputs.getChallengeInfoText());
            int trap = 88 / 0;
        } else {
            b = buildAcsFields(validatedInputs);
            infoTextMissing = !FieldChecks.hasText(validatedInputs.getChallengeInfoText());
        }
        // A blank ChallengeInfoText is reported with reportField(false, ...). The counter updates
        // around the call never touch the builder.
        if (infoTextMissing) {
            int k = flowToggle;
            int x1 = k ^ 0x5d;
            int x2 = (k & 0x5d) << 1;
            flowState = (((x1 | x2) << 1) - (x2 ^ x1)) % 128;
            b.reportField(false, "ChallengeInfoText");
            int k2 = flowToggle;
            flowState = ((k2 & 0x11) + (k2 | 0x11)) % 128;
        }
        if (!FieldChecks.hasText(validatedInputs.getSubmitAuthenticationLabel())) {
            int k = flowToggle;
            flowState = (((k | 0x17) << 1) - (k ^ 0x17)) % 128;
            b.reportField(false, "SubmitAuthenticationLabel");
            int k2 = flowState;
            int x1 = k2 ^ 7;
            int x2 = (k2 & 7) << 1;
            flowToggle = (((x1 | x2) << 1) - (x2 ^ x1)) % 128;
        }
        // The select list must hold at least one entry, and an empty list is reported. size() is
        // called directly, so the list itself must not be null.
        if (validatedInputs.getChallengeSelectInfo().size() <= 0) {
            int k = flowState;
            int x1 = k & 0x41;
            int x2 = (k | 0x41) & ~x1;
            int x3 = x1 << 1;
            flowToggle = ((x2 & x3) + (x2 | x3)) % 128;
            b.reportField(false, "ChallengeSelectInfo");
            flowToggle = (flowState + 88 - 1) % 128;
        }
        int k = flowState;
        int x1 = k & 0x33;
        // With x1 = k & 0x33, the expression reduces to 2*(k | 0x33) - (k ^ 0x33), which is k +
        // 0x33. Only an odd result returns b; an even one reaches throw null.
        int j2 = ((k ^ 0x33 | x1) << 1) - ~-((k | 0x33) & ~x1) - 1;
        flowToggle = j2 % 128;
        if (j2 % 2 != 0) {
            return b;
        }
        throw null;
    }

    /**
     * Checks the base fields plus ChallengeInfoText and OobContinueLabel. It returns b only when
     * the final derived value is odd.
     */
    private static LabelBuilder addOobLabels(ChallengeInput validatedInputs) {
        int i = flowToggle + 15;
        flowState = i % 128;
        LabelBuilder b = buildAcsFields(validatedInputs);
        if (!FieldChecks.hasText(validatedInputs.getChallengeInfoText())) {
            int k = flowState;
            int x1 = k & 0x17;
            // x1 - ~(k | 0x17) - 1 equals (k & 0x17) + (k | 0x17), which is k + 0x17. Its parity
            // picks the flag passed to reportField for ChallengeInfoText, so a blank text can be
            // reported with true or false.
            int j = x1 - ~(k ^ 0x17 | x1) - 1;
            flowToggle = j % 128;
            if (j % 2 != 0) {
                b.reportField(false, "ChallengeInfoText");
            } else {
                b.reportField(true, "ChallengeInfoText");
            }
            int k2 = flowToggle;
            int y1 = (k2 ^ 0x2d | k2 & 0x2d) << 1;
            int y2 = -(~k2 & 0x2d | k2 & ~0x2d);
            flowState = ((y1 & y2) + (y2 | y1)) % 128;
        }
        // OobContinueLabel is tested with hasValue rather than hasText, unlike the text labels in
        // the other helpers.
        if (!FieldChecks.hasValue(validatedInputs.getOobContinueLabel())) {
            int k = flowState;
            int x1 = k & 0x7b;
            int x2 = k ^ 0x7b | x1;
            flowToggle = ((x1 & x2) + (x2 | x1)) % 128;
            b.reportField(false, "OobContinueLabel");
            int k2 = flowState;
            flowToggle = ((k2 & 0x43) + (k2 | 0x43)) % 128;
        }
        int k = flowState;
        int x1 = k & 0x4f;
        int x2 = (k ^ 0x4f | x1) << 1;
        int x3 = -((k | 0x4f) & ~x1);
        // x2 is 2*(k | 0x4f) and x3 is -(k ^ 0x4f), so j comes to flowState + 0x4f. Only an odd j
        // returns b.
        int j = (x2 ^ x3) + ((x3 & x2) << 1);
        flowToggle = j % 128;
        if (j % 2 != 0) {
            return b;
        }
        throw null;
    }

    /**
     * Builds a fresh LabelBuilder and reports each missing base field. No failed field stops the
     * later checks, so one call can record several fields.
     */
    private static LabelBuilder buildAcsFields(ChallengeInput validatedInputs) {
        LabelBuilder b = new LabelBuilder();
        if (!FieldChecks.hasValue(validatedInputs.getThreeDSServerTransID())) {
            int k = flowToggle;
            // (k & 0x6b) + (k | 0x6b) is k + 0x6b. With flowToggle at its starting value 1, j is
            // 108, which is even, so a missing ThreeDSServerTransID is reported with false.
            int j = (k & 0x6b) + (k | 0x6b);
            flowState = j % 128;
            if (j % 2 == 0) {
                b.reportField(false, "ThreeDSServerTransID");
            } else {
                b.reportField(true, "ThreeDSServerTransID");
            }
        }
        if (!FieldChecks.hasValue(validatedInputs.getAcsCounterAtoS())) {
            // j is flowState + 89. Here the even case passes true, the reverse of the
            // ThreeDSServerTransID check above.
            int j = flowState + 91 - 1 - 1;
            flowToggle = j % 128;
            if (j % 2 == 0) {
                b.reportField(true, "AcsCounterAtoS");
            } else {
                b.reportField(false, "AcsCounterAtoS");
            }
        }
        if (!FieldChecks.hasValue(validatedInputs.getAcsTransID())) {
            int k = flowState;
            int x1 = k & 0x79;
            int x2 = (k | 0x79) & ~x1;
            int x3 = x1 << 1;
            // j reduces to (k & 0x79) + (k | 0x79), which is flowState + 0x79. As with
            // AcsCounterAtoS, an even j passes true.
            int j = ((x2 | x3) << 1) - (x2 ^ x3);
            flowToggle = j % 128;
            if (j % 2 == 0) {
                b.reportField(true, "AcsTransID");
            } else {
                b.reportField(false, "AcsTransID");
            }
            int j2 = flowToggle + 77 - 1;
            int j3 = ~j2 + ((j2 & ~0) << 1);
            flowState = j3 % 128;
        }
        // Only an indicator exactly equal to "Y" (case-sensitive) also needs a one-character
        // TransStatus. Any other present value adds no check here.
        if (FieldChecks.hasValue(validatedInputs.getChallengeCompletionInd())) {
            if (validatedInputs.getChallengeCompletionInd().equals("Y")) {
                int k = flowToggle;
                flowState = ((k & 0x33) + (k | 0x33)) % 128;
                if (!FieldChecks.hasLength(validatedInputs.getTransStatus(), 1)) {
                    int k2 = flowToggle;
                    int x1 = k2 | 0x17;
                    int x2 = x1 << 1;
                    int x3 = -(~(k2 & 0x17) & x1);
                    flowState = (((x2 | x3) << 1) - (x3 ^ x2)) % 128;
                    b.reportField(false, "TransStatus");
                }
            }
        } else {
            int k = flowState;
            flowToggle = ((k ^ 0x43) + ((k & 0x43) << 1)) % 128;
            b.reportField(false, "ChallengeCompletionInd");
            int k2 = flowToggle;
            int x1 = k2 & 0x2d;
            int x2 = k2 ^ 0x2d | x1;
            flowState = ((x1 ^ x2) + ((x2 & x1) << 1)) % 128;
        }
        // MessageVersion and SdkTransID are checked the same way whatever the indicator is.
        if (!FieldChecks.hasValue(validatedInputs.getMessageVersion())) {
            flowToggle = (flowState + 44 - 1) % 128;
            b.reportField(false, "MessageVersion");
            int k = flowState;
            int x1 = k | 0x4f;
            flowToggle = ((x1 << 1) - (~(k & 0x4f) & x1)) % 128;
        }
        if (!FieldChecks.hasValue(validatedInputs.getSdkTransID())) {
            int k = flowState;
            int x1 = (k ^ 0x5f | k & 0x5f) << 1;
            int x2 = -(~k & 0x5f | k & ~0x5f);
            flowToggle = (((x1 | x2) << 1) - (x2 ^ x1)) % 128;
            b.reportField(false, "SdkTransID");
            int k2 = flowToggle;
            flowState = (((k2 | 0x31) << 1) - (k2 ^ 0x31)) % 128;
        }
        int k = flowState;
        int x1 = k & 0x79;
        int x2 = k ^ 0x79 | x1;
        flowToggle = ((x1 ^ x2) + ((x2 & x1) << 1)) % 128;
        // The returned builder holds every reportField call made above.
        return b;
    }

    /**
     * Picks which field set to check. A missing indicator is reported first. The indicator "N"
     * (any case) leads to a dispatch on the two-character ACS UI type. Any other indicator checks
     * only the base fields from buildAcsFields.
     */
    static LabelBuilder selectFieldsByType(ChallengeInput validatedInputs) {
        // The type is read before any check and is first used only inside the "N" branch.
        String type = validatedInputs.getAcsUiType();
        LabelBuilder b = new LabelBuilder();
        if (!FieldChecks.hasValue(validatedInputs.getChallengeCompletionInd())) {
            int k = flowToggle;
            int x1 = k & 0x57;
            int j = ((k ^ 0x57 | x1) << 1) - ~-((k | 0x57) & ~x1) - 1;
            flowState = j % 128;
            b.reportField(false, "ChallengeCompletionInd");
            int k2 = flowToggle;
            int y1 = k2 ^ 0x59;
            int y2 = (k2 & 0x59) << 1;
            flowState = (((y1 | y2) << 1) - (y2 ^ y1)) % 128;
        }
        // If the builder is not valid after the indicator check, it is returned at once, before
        // getChallengeCompletionInd() is called on.
        if (!b.isValid()) {
            flowToggle = (flowState + 89) % 128;
            return b;
        }
        int k = flowToggle;
        int x1 = k ^ 3;
        // This reduces to flowToggle + 3. An odd j reaches throw null instead of the dispatch
        // below.
        int j = ((k & 3 | x1) << 1) - ~-x1 - 1;
        flowState = j % 128;
        if (j % 2 != 0) {
            validatedInputs.getChallengeCompletionInd().equalsIgnoreCase("N");
            throw null;
        }
        if (validatedInputs.getChallengeCompletionInd().equalsIgnoreCase("N")) {
            // The builder's validity is replaced by whether the type has length 2, so an earlier
            // invalid state does not carry over.
            b.setValid(FieldChecks.hasLength(type, 2));
            if (b.isValid()) {
                int k2 = flowState;
                int y1 = ((k2 | 0x18) << 1) - (k2 ^ 0x18);
                int j2 = ((y1 | 0xffffffff) << 1) - ~y1;
                flowToggle = j2 % 128;
                // String.hashCode of a two-character string is 31*c0 + c1. So "01" hashes to 31*48
                // + 49 = 1537, and "02" to "05" give 1538 to 1541. Each case still calls equals
                // because other strings can share these hashes.
                int hash = type.hashCode();
                if (j2 % 2 == 0) {
                    int trap = 82 / 0;
                }
                // Maps the ACS UI type code to the field set that is checked
                int uiType = -1;
                switch (hash) {
                    case 1537: {
                        if (type.equals("01")) {
                            int b1 = flowToggle;
                            int z1 = b1 & 0x35;
                            int z2 = b1 | 0x35;
                            int z3 = (z1 ^ z2) + ((z2 & z1) << 1);
                            int z4 = z3 % 128;
                            flowState = z4;
                            int z5 = z4 | 0x5d;
                            flowToggle = ((z5 << 1) - (~(z4 & 0x5d) & z5)) % 128;
                            uiType = 1;
                        }
                        break;
                    }
                    case 1538: {
                        if (type.equals("02")) {
                            int a1 = flowState;
                            int z1 = a1 & 0xf;
                            int z2 = z1 + (a1 ^ 0xf | z1);
                            flowToggle = z2 % 128;
                            int z3 = a1 & 0x53;
                            int z4 = a1 ^ 0x53 | z3;
                            flowToggle = (((z3 | z4) << 1) - (z4 ^ z3)) % 128;
                            uiType = 4;
                        }
                        break;
                    }
                    case 1539: {
                        if (type.equals("03")) {
                            int a1 = flowState;
                            int z1 = (a1 ^ 0x79 | a1 & 0x79) << 1;
                            int z2 = -(~a1 & 0x79 | a1 & ~0x79);
                            int z3 = (z1 ^ z2) + ((z2 & z1) << 1);
                            int z4 = z3 % 128;
                            flowToggle = z4;
                            flowState = (((z4 ^ 0x65 | z4 & 0x65) << 1) - (~z4 & 0x65 | z4 & ~0x65)) % 128;
                            uiType = 2;
                        }
                        break;
                    }
                    case 1540: {
                        if (type.equals("04")) {
                            int b1 = flowToggle;
                            int z1 = b1 & 0x65;
                            flowState = (z1 + (b1 ^ 0x65 | z1)) % 128;
                            int z2 = b1 & 0x1b;
                            flowState = (((b1 ^ 0x1b | z2) << 1) - ((b1 | 0x1b) & ~z2)) % 128;
                            uiType = 3;
                        }
                        break;
                    }
                    case 1541: {
                        if (type.equals("05")) {
                            int a1 = flowState;
                            int z1 = ((a1 ^ 0x6f | a1 & 0x6f) << 1) - (a1 & ~0x6f | ~a1 & 0x6f);
                            flowToggle = z1 % 128;
                            int z2 = (a1 & 0x52) + (a1 | 0x52);
                            flowToggle = (~z2 + ((z2 & ~0) << 1)) % 128;
                            uiType = 0;
                        }
                        break;
                    }
                    // Any other two-character type leaves uiType at -1 and falls through to the
                    // base field set after the if chain.
                    default:
                        break;
                }
                // The codes map as "01" to addSubmitLabels, "02" to addSelectLabels, "03" to
                // addChallengeLabels, "04" to addOobLabels and "05" to addHtmlFields. The uiType
                // numbers are only local keys and do not follow the code order.
                if (uiType == 0) {
                    LabelBuilder html = addHtmlFields(validatedInputs);
                    int a1 = flowState;
                    int z1 = ((a1 | 0x54) << 1) - (a1 ^ 0x54);
                    flowToggle = (~z1 + ((z1 & ~0) << 1)) % 128;
                    return html;
                }
                if (uiType == 1) {
                    LabelBuilder submit = addSubmitLabels(validatedInputs);
                    int a1 = flowState;
                    int z1 = a1 | 0x17;
                    int z2 = (z1 << 1) - (~(a1 & 0x17) & z1);
                    flowToggle = z2 % 128;
                    // z2 is flowState + 0x17. The submit result is returned only when it is odd.
                    if (z2 % 2 != 0) {
                        return submit;
                    }
                    throw null;
                }
                if (uiType == 2) {
                    LabelBuilder challenge = addChallengeLabels(validatedInputs);
                    int z1 = flowState + 40 - 1;
                    flowToggle = z1 % 128;
                    if (z1 % 2 == 0) {
                        int trap = 50 / 0;
                    }
                    return challenge;
                }
                if (uiType == 3) {
                    LabelBuilder oob = addOobLabels(validatedInputs);
                    int b1 = flowToggle;
                    flowState = (((b1 ^ 7 | b1 & 7) << 1) - ~-(~b1 & 7 | b1 & ~7) - 1) % 128;
                    return oob;
                }
                if (uiType == 4) {
                    LabelBuilder select = addSelectLabels(validatedInputs);
                    int b1 = flowToggle;
                    int z1 = b1 & 0x63;
                    int z2 = b1 ^ 0x63 | z1;
                    int z3 = (z1 & z2) + (z2 | z1);
                    flowState = z3 % 128;
                    if (z3 % 2 != 0) {
                        int trap = 63 / 0;
                    }
                    return select;
                }
                // A two-character type with no matching code checks only the base fields. They are
                // returned when flowToggle + 125 is even.
                LabelBuilder fields = buildAcsFields(validatedInputs);
                int z1 = flowToggle + 125;
                flowState = z1 % 128;
                if (z1 % 2 == 0) {
                    return fields;
                }
                throw null;
            }
            // A type that fails the length check is recorded as an invalid AcsUiType. b was
            // already made invalid by the setValid call above.
            b.addInvalidField("AcsUiType");
            int b1 = flowToggle;
            int y1 = b1 ^ 0x21;
            int y2 = (b1 & 0x21) << 1;
            int j3 = (y1 & y2) + (y2 | y1);
            flowState = j3 % 128;
            if (j3 % 2 != 0) {
                int trap = 6 / 0;
            }
            return b;
        }
        // An indicator other than "N", such as "Y", skips the type dispatch and checks only the
        // base fields. They are returned when flowToggle + 0x3b is even.
        LabelBuilder fields = buildAcsFields(validatedInputs);
        int b1 = flowToggle;
        int j4 = (b1 & 0x3b) + (b1 | 0x3b);
        flowState = j4 % 128;
        if (j4 % 2 == 0) {
            return fields;
        }
        throw null;
    }

    /**
     * Checks the base fields plus SubmitAuthenticationLabel and ChallengeInfoText. It has no
     * select-list check.
     */
    private static LabelBuilder addSubmitLabels(ChallengeInput validatedInputs) {
        int k = flowState;
        int x1 = k & 0x53;
        // j is flowState + 0x53. It only updates flowToggle before the base fields are built.
        int j = x1 - ~(k ^ 0x53 | x1) - 1;
        flowToggle = j % 128;
        LabelBuilder b = buildAcsFields(validatedInputs);
        if (!FieldChecks.hasText(validatedInputs.getSubmitAuthenticationLabel())) {
            int k2 = flowToggle;
            int y1 = k2 & ~0x11 | ~k2 & 0x11;
            int y2 = (k2 & 0x11) << 1;
            flowState = (((y1 | y2) << 1) - (y2 ^ y1)) % 128;
            b.reportField(false, "SubmitAuthenticationLabel");
            int k3 = flowState;
            int z1 = (k3 ^ 0x25 | k3 & 0x25) << 1;
            int z2 = -(~k3 & 0x25 | k3 & ~0x25);
            flowToggle = ((z1 & z2) + (z2 | z1)) % 128;
        }
        if (!FieldChecks.hasText(validatedInputs.getChallengeInfoText())) {
            int k2 = flowState;
            flowToggle = ((k2 & 0x15) + (k2 | 0x15)) % 128;
            b.reportField(false, "ChallengeInfoText");
            int k3 = flowToggle;
            int z1 = (k3 ^ 0x1f | k3 & 0x1f) << 1;
            int z2 = -(~k3 & 0x1f | k3 & ~0x1f);
            flowState = ((z1 & z2) + (z2 | z1)) % 128;
        }
        int k4 = flowState;
        int w1 = k4 ^ 0x6d;
        int w2 = (k4 & 0x6d) << 1;
        // j2 is flowState + 0x6d. Only an odd value returns b.
        int j2 = (w1 ^ w2) + ((w2 & w1) << 1);
        flowToggle = j2 % 128;
        if (j2 % 2 != 0) {
            return b;
        }
        throw null;
    }

    /**
     * Checks the same three extra fields as addSelectLabels but returns b with no parity condition
     * at the end.
     */
    private static LabelBuilder addChallengeLabels(ChallengeInput validatedInputs) {
        int k = flowState;
        int x1 = k & 0x65;
        int x2 = k ^ 0x65 | x1;
        flowToggle = (((x1 | x2) << 1) - (x2 ^ x1)) % 128;
        LabelBuilder b = buildAcsFields(validatedInputs);
        if (!FieldChecks.hasText(validatedInputs.getChallengeInfoText())) {
            int k2 = flowToggle;
            flowState = ((k2 & ~0x35 | ~k2 & 0x35) + ((k2 & 0x35) << 1)) % 128;
            b.reportField(false, "ChallengeInfoText");
            int k3 = flowToggle;
            int y1 = (k3 & 0x18) + (k3 | 0x18);
            // ~y1 + (y1 << 1) equals y1 - 1, so flowState becomes flowToggle + 0x18 - 1, reduced
            // modulo 128.
            flowState = (~y1 + ((y1 & ~0) << 1)) % 128;
        }
        if (!FieldChecks.hasText(validatedInputs.getSubmitAuthenticationLabel())) {
            int k2 = flowState;
            flowToggle = ((k2 & 0x11) + (k2 | 0x11)) % 128;
            b.reportField(false, "SubmitAuthenticationLabel");
            int k3 = flowToggle;
            flowState = ((k3 ^ 0x2f) + ((k3 & 0x2f) << 1)) % 128;
        }
        // As in addSelectLabels, an empty select list is reported, and a null list fails on
        // size().
        if (validatedInputs.getChallengeSelectInfo().size() <= 0) {
            int k2 = flowToggle;
            flowState = (((k2 | 0xf) << 1) - (k2 ^ 0xf)) % 128;
            b.reportField(false, "ChallengeSelectInfo");
            int k3 = flowToggle;
            int y1 = k3 & 0x6f;
            int y2 = (k3 | 0x6f) & ~y1;
            int y3 = y1 << 1;
            flowState = ((y2 & y3) + (y2 | y3)) % 128;
        }
        int k4 = flowState;
        int w1 = k4 & 0x7b;
        flowToggle = (w1 - ~(k4 ^ 0x7b | w1) - 1) % 128;
        return b;
    }

    /**
     * Checks the base fields plus AcsHtml. A missing AcsHtml marks the whole builder invalid and
     * records the field under the name "AcsHTML" instead of using reportField.
     */
    private static LabelBuilder addHtmlFields(ChallengeInput validatedInputs) {
        int k = flowToggle;
        int x1 = (k | 0x6b) << 1;
        int x2 = -(k ^ 0x6b);
        // x1 is 2*(k | 0x6b) and x2 is -(k ^ 0x6b), so j is flowToggle + 0x6b. For example,
        // flowToggle 1 gives 108, which is even and takes the checking path.
        int j = (x1 ^ x2) + ((x2 & x1) << 1);
        flowState = j % 128;
        if (j % 2 == 0) {
            LabelBuilder b = buildAcsFields(validatedInputs);
            if (!FieldChecks.hasValue(validatedInputs.getAcsHtml())) {
                int k2 = flowToggle;
                flowState = ((k2 ^ 0x3a) + ((k2 & 0x3a) << 1) - 1) % 128;
                b.setValid(false);
                b.addInvalidField("AcsHTML");
            }
            int k3 = flowState;
            int y1 = k3 & 5;
            // j2 reduces to flowState + 5. Only an odd value returns b.
            int j2 = y1 - ~(k3 ^ 5 | y1) - 1;
            flowToggle = j2 % 128;
            if (j2 % 2 != 0) {
                return b;
            }
            throw null;
        }
        buildAcsFields(validatedInputs);
        FieldChecks.hasValue(validatedInputs.getAcsHtml());
        throw null;
    }

    /**
     * Package-private and empty. All members are static, so an instance carries no state.
     */
    ChallengeRequestBuilder() {
    }
}
