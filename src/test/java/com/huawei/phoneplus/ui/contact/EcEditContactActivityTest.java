/*
 * Robolectric tests that drive the contact editor only through its views and then read back what
 * reached the contacts provider through the application's resolver. setUp registers
 * PhoneContactsProvider and makes AsyncTask work run inline, so a load or save finishes inside the
 * click or the looper idle that follows it. Every test opens the editor with open, fills fields
 * found by their hint text, and presses the save button through save. It then checks Data rows,
 * which are selected by MIME type and read in _ID order. Edit tests seed a raw contact first, and
 * one of them changes a row behind the open editor's back.
 */
package com.huawei.phoneplus.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.huawei.phoneplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EcEditContactActivityTest {

    /**
     * Bound in setUp after the provider is registered; all seeding, updates and checks go through
     * it.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registered before any activity is built, so the editor's queries and the test's own
        // seeding and checks all reach the same provider.
        PhoneContactsProvider.register();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // With an inline executor a background load or save completes on the calling thread, so
        // assertions made right after save see the stored rows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Restores the normal AsyncTask executor, so the inline one set in setUp does not carry
        // over into other tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void insertSavesNamePhonesEmailAndOrganization() {
        // An insert intent on the contacts URI opens an empty form.
        EcEditContactActivity editor = open(new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI));
        type(editor, R.string.ec_editor_hint_given_name, "Ann");
        type(editor, R.string.ec_editor_hint_phone, "5551234");
        // The phone section's add button is the only way to get a second phone field; sectionOf
        // climbs from the first field up to its section view.
        View phoneSection = sectionOf(fields(editor, R.string.ec_editor_hint_phone).get(0));
        phoneSection.findViewById(R.id.ec_kind_section_add).performClick();
        // fields walks the view tree again, so index 1 is the field that the add click created.
        fields(editor, R.string.ec_editor_hint_phone).get(1).setText("5559876");
        type(editor, R.string.ec_editor_hint_email, "ann@example.com");
        type(editor, R.string.ec_editor_hint_company, "Acme");
        save(editor);

        assertTrue(editor.isFinishing());
        // All four kinds land under one raw contact, not one per kind.
        assertEquals(1, count(RawContacts.CONTENT_URI, null));
        assertEquals("Ann", value(StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME));
        // values orders rows by Data._ID, so the phones come back in insert order, with the first
        // field's number first.
        List<String> phones = values(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER);
        assertEquals(2, phones.size());
        // Non-digits are stripped because the number may be stored formatted; for example
        // "555-1234" becomes "5551234".
        assertEquals("5551234", phones.get(0).replaceAll("[^0-9]", ""));
        assertEquals("5559876", phones.get(1).replaceAll("[^0-9]", ""));
        assertEquals("ann@example.com", value(Email.CONTENT_ITEM_TYPE, Email.DATA));
        assertEquals("Acme", value(Organization.CONTENT_ITEM_TYPE, Organization.COMPANY));
    }

    @Test
    public void customPhoneLabelIsSavedWithTheCustomType() {
        EcEditContactActivity editor = open(new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI));
        EditText phone = fields(editor, R.string.ec_editor_hint_phone).get(0);
        phone.setText("5550006");
        // Two parents up from the text field is the row that holds the label button; this depends
        // on the row layout.
        View row = (View) phone.getParent().getParent();
        row.findViewById(R.id.ec_editor_label).performClick();
        AlertDialog labels = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The test taps the last item of the label list, which here opens a second dialog holding
        // a text field for the label.
        shadowOf(labels).clickOnItem(labels.getListView().getCount() - 1);
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(input).getView()).setText("Boat");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog click before save reads the form.
        shadowOf(Looper.getMainLooper()).idle();
        save(editor);

        // TYPE comes back as a string, so the constant is compared through String.valueOf.
        assertEquals(String.valueOf(Phone.TYPE_CUSTOM), value(Phone.CONTENT_ITEM_TYPE, Phone.TYPE));
        assertEquals("Boat", value(Phone.CONTENT_ITEM_TYPE, Phone.LABEL));
    }

    @Test
    public void emptyFormSavesNothing() {
        EcEditContactActivity editor = open(new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI));
        save(editor);
        // Saving an empty form writes neither a raw contact nor any data row.
        assertEquals(0, count(RawContacts.CONTENT_URI, null));
        assertEquals(0, count(Data.CONTENT_URI, null));
    }

    @Test
    public void editLoadsFieldsAndSavesTheChange() {
        // seedContact returns the raw contact id, which the test uses as the contact id in the
        // edit URI.
        long contactId = seedContact("Bob", "5550001");
        EcEditContactActivity editor = open(new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
        // open idles the main looper, so the seeded rows are already loaded into the fields here.
        assertEquals("Bob", fields(editor, R.string.ec_editor_hint_given_name).get(0).getText().toString());
        EditText phone = fields(editor, R.string.ec_editor_hint_phone).get(0);
        assertEquals("5550001", phone.getText().toString().replaceAll("[^0-9]", ""));
        phone.setText("5550002");
        save(editor);

        // Still one raw contact: saving an edit updates the seeded contact and does not insert
        // another.
        assertEquals(1, count(RawContacts.CONTENT_URI, null));
        assertEquals("5550002", value(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER).replaceAll("[^0-9]", ""));
        assertEquals("Bob", value(StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME));
    }

    @Test
    public void saveAfterAConcurrentChangeRetriesAndKeepsBoth() {
        long contactId = seedContact("Carl", "5550003");
        EcEditContactActivity editor = open(new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
        fields(editor, R.string.ec_editor_hint_phone).get(0).setText("5550004");
        // The family name is written after the editor has loaded the contact, so the editor's copy
        // is out of date when save runs.
        ContentValues rename = new ContentValues();
        rename.put(StructuredName.FAMILY_NAME, "Smith");
        // The selection updates every structured-name row; only the one seeded row exists.
        resolver.update(Data.CONTENT_URI, rename, Data.MIMETYPE + "=?",
                new String[] { StructuredName.CONTENT_ITEM_TYPE });
        save(editor);

        // The editor is still expected to close, keeping both its own phone change and the family
        // name written behind its back.
        assertTrue(editor.isFinishing());
        assertEquals("5550004", value(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER).replaceAll("[^0-9]", ""));
        assertEquals("Smith", value(StructuredName.CONTENT_ITEM_TYPE, StructuredName.FAMILY_NAME));
    }

    @Test
    public void changedPhotoIsSaved() {
        long contactId = seedContact("Dora", "5550005");
        EcEditContactActivity editor = open(new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Calls onActivityResult directly with request code 3022 and a 4x4 bitmap under the "data"
        // extra, so no picker is involved.
        editor.onActivityResult(3022, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        save(editor);

        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Photo.PHOTO }, Data.MIMETYPE + "=?",
                new String[] { Photo.CONTENT_ITEM_TYPE }, null);
        // A photo row must exist and hold a non-null blob.
        assertTrue(cursor.moveToFirst());
        assertNotNull(cursor.getBlob(0));
        cursor.close();
    }

    private EcEditContactActivity open(Intent intent) {
        // setup runs the activity through create, start and resume; the idle then runs posted work
        // such as delivering the loaded contact.
        EcEditContactActivity editor = Robolectric.buildActivity(EcEditContactActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private void save(EcEditContactActivity editor) {
        // Idling after the click lets posted work, such as finishing the activity, run before the
        // assertions.
        editor.findViewById(R.id.ec_edit_contact_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long seedContact(String name, String number) {
        // A raw contact with no values; its id is parsed from the URI that insert returns.
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        // The seeded phone gets an explicit mobile type.
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, values);
        return rawContactId;
    }

    private static View sectionOf(View field) {
        View view = field;
        // The field must lie inside an EcKindSectionView; the loop has no stop at the root.
        while (!(view instanceof com.huawei.phoneplus.ui.contact.editor.EcKindSectionView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void type(Activity editor, int hintRes, String text) {
        // Takes the first field with that hint; an IndexOutOfBoundsException means no such field
        // exists.
        fields(editor, hintRes).get(0).setText(text);
    }

    private static List<EditText> fields(Activity editor, int hintRes) {
        List<EditText> found = new ArrayList<EditText>();
        // The search is limited to the editors container, and the hint is resolved from the
        // resource, so it matches whatever text the activity shows.
        collect(editor.findViewById(R.id.ec_edit_contact_editors), editor.getString(hintRes), found);
        return found;
    }

    private static void collect(View view, String hint, List<EditText> found) {
        // String.valueOf turns a missing hint into "null", so a field without a hint never equals
        // a real hint text.
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in order, so the list follows the tree order of the
            // fields.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), hint, found);
            }
        }
    }

    private int count(android.net.Uri uri, String selection) {
        // A null projection and a null selection count every row of the URI.
        Cursor cursor = resolver.query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private String value(String mimeType, String column) {
        List<String> values = values(mimeType, column);
        // Returns null when no row matches, so assertEquals reports the mismatch instead of
        // throwing.
        return values.isEmpty() ? null : values.get(0);
    }

    private List<String> values(String mimeType, String column) {
        List<String> values = new ArrayList<String>();
        // Ordering by Data._ID gives rows in insert order.
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { column }, Data.MIMETYPE + "=?",
                new String[] { mimeType }, Data._ID);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}
