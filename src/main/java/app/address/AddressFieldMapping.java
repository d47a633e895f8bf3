/*
 * Maps integer model ids to the pair of view id strings, an edit text and its input layout, that a
 * form field uses. The static initializer fills one shared table once at class load, and
 * getFieldPair is the only read path. Several ids share one FieldPair instance, and some ids are
 * stored with a null pair.
 */
package app.address;

import java.util.HashMap;

public class AddressFieldMapping {
    /**
     * Both ids are public and mutable; since one instance sits under several keys, changing a
     * field changes the result for every key that shares it.
     */
    public static class FieldPair{
        public String editTextId;
        public String inputLayoutId;

        public FieldPair(String editTextId, String inputLayoutId) {
            this.editTextId = editTextId;
            this.inputLayoutId = inputLayoutId;
        }
    }

    private static HashMap<Integer,FieldPair> fieldPairs = new HashMap<>();
    static{
        fieldPairs.clear();
        // A null entry makes getFieldPair return null, exactly as it does for an id that is not in
        // the table.
        fieldPairs.put(1023, null);
        fieldPairs.put(1024, null);
        FieldPair zipPair = new FieldPair("etAddressZip", "tilZip");
        fieldPairs.put(380006, zipPair);
        fieldPairs.put(1022, zipPair);
        FieldPair addressPair = new FieldPair("etStreetAddress", "tilStreet");
        fieldPairs.put(1012, addressPair);
        fieldPairs.put(1005, addressPair);
        fieldPairs.put(1010, addressPair);
        fieldPairs.put(1003, null);
        fieldPairs.put(1004, null);
        fieldPairs.put(380007, null);
        // Reuses the street layout id, so the street and backup edit texts report under the same
        // input layout.
        FieldPair backupPair= new FieldPair("etAddressBackUp", "tilStreet");
        fieldPairs.put(1011, backupPair);
        fieldPairs.put(1021, backupPair);
        FieldPair firstNamePair = new FieldPair("etFirstName", "tilFirstName");
        fieldPairs.put(1002, firstNamePair);
        FieldPair phonePair = new FieldPair("etPhone", "tilPhone");
        fieldPairs.put(1013, phonePair);
        fieldPairs.put(1014, phonePair);
        fieldPairs.put(1015, phonePair);
        fieldPairs.put(1016, phonePair);
        fieldPairs.put(1017, phonePair);
        fieldPairs.put(1018, phonePair);
        fieldPairs.put(1019, phonePair);
        fieldPairs.put(1020, phonePair);
        FieldPair taxPair = new FieldPair("etTaxId", "tilTaxId");
        fieldPairs.put(1025, taxPair);
        FieldPair PCCCPair = new FieldPair("etPCCC", "tilPCCC");
        fieldPairs.put(1030, PCCCPair);
        FieldPair universalPair = new FieldPair("etUniversalInputTaxOrId", "tilUniversalInputTaxOrId");
        fieldPairs.put(1031, universalPair);
        fieldPairs.put(1032, universalPair);
        fieldPairs.put(1033, universalPair);
    }

    public static FieldPair getFieldPair(int modelId){
        return fieldPairs.get(modelId);
    }
}
