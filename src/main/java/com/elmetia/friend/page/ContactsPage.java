/*
 * Reads the phone's contacts and uploads their numbers, but only with the user's consent. A
 * per-user preference remembers that consent; without it, a prompt answers through the page's
 * handler into handleMessage. The server's matches are merged into the local contacts by phone
 * number, and every contact, matched or not, becomes an ApplyCell. A cell's action either opens an
 * SMS invite or sends a friend request through requestFriends.
 */
package com.elmetia.friend.page;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;

import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.lanvotec.util.PreferenceUtils;
import com.elmetia.core.BaseCell;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.ApplyCell;
import com.elmetia.login.LoginManager;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.PhoneContact;
import com.elmetia.ui.DialogHelper;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The address book's contacts: once the user allows it, their numbers are uploaded and the
 * contacts that have accounts can be added as friends; the others can be invited by SMS.
 */
public class ContactsPage extends FriendListPage
{
	public ContactsPage(Context context, Intent intent)
	{
		super(context, intent, StringRes.contactsTitle);
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		// The consent key carries the current user id, so one account's consent does not carry
		// over to another; a missing key counts as not allowed.
		if (PreferenceUtils.getPreferences(context).getBoolean("kt_friend_CONTACTS_IS_ENABLE" + LoginManager.getCurrentUserId(), false))
		{
			upload();
		}
		else
		{
			DialogHelper.showContactsPrompt(context, this, LayoutRes.confirmDialog, StringRes.contactsConfirmMessage,
					StringRes.dialogLeftButton, StringRes.dialogAllowButton, getHandler());
		}
	}

	/** The contacts prompt's answer: 1 allowed, 2 refused. */
	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			upload();
		}
		else if (msg.what == 2)
		{
			// Refusing leaves the page, since nothing can be listed without the contacts.
			handleBack(getContext());
		}
		return true;
	}

	private void upload()
	{
		final ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
		JSONArray numbers = new JSONArray();
		Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor just yields no contacts; the upload still goes out, with an empty array.
		while (cursor != null && cursor.moveToNext())
		{
			PhoneContact contact = new PhoneContact();
			contact.displayName = cursor.getString(0);
			contact.phoneNumber = cursor.getString(1);
			contacts.add(contact);
			numbers.put(contact.phoneNumber);
		}
		if (cursor != null)
		{
			cursor.close();
		}
		showLoading();
		trackRequest(FriendApi.uploadAddressBook(numbers.toString(), new Reply() {
			@Override
			protected void onSuccess(Object result) {
				// The server answers with the contacts that have accounts; the others are invited.
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				// Every local contact is compared with every returned item by exact number. A
				// number saved twice in the address book yields two cells, and both get the match.
				for (PhoneContact contact : contacts) {
					for (JsonModel item : ((Paginator) result).getItems()) {
						PhoneContact found = (PhoneContact) item;
						if (found.phoneNumber.equals(contact.phoneNumber)) {
							contact.user = found.user;
							contact.phoneRegionCode = found.phoneRegionCode;
							contact.isFriend = found.isFriend;
							contact.contactFlag = 1;
							// A matched contact gets contactFlag 1, and it starts selected when
							// the server reports isFriend as 1.
							contact.selected = found.isFriend == 1;
						}
					}
					cells.add(new ApplyCell(ContactsPage.this, contact, false));
				}
				show(cells);
			}
		}));
	}

	/** 0 invites the contact by SMS, 1 sends a friend request to its account. */
	@Override
	public void onAction(final BaseCell cell, int action, Object data)
	{
		final PhoneContact contact = (PhoneContact) data;
		if (action == 0)
		{
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phoneNumber));
			sms.putExtra("sms_body", getContext().getString(StringRes.inviteMessage));
			getContext().startActivity(sms);
			return;
		}
		// Any action other than 0 is a friend request to the matched account. Once it is sent, the
		// contact is marked selected and the cell receives event 2 with the contact.
		requestFriends(contact.user.userId, new Runnable() {
			@Override
			public void run() {
				contact.selected = true;
				cell.onEvent(2, 0, contact);
			}
		});
	}
}
