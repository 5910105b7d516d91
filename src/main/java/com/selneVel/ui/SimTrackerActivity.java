package com.selneVel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.avocarrot.androidsdk.AvocarrotInterstitial;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This Class is an ACTIVITY class .
 * This class is used to  initialize the variable and controls .
 * Takes  the inputs from the user . 
 * Check the inputs validations . 
 * Saves the values in SharedPreference . 
 * Sends a registration SMS to the entered mobile numbers during the registration . 
 * Load the saved inputs at later stage of program so user don't need to set the values again ever . 
 */

public class SimTrackerActivity extends Activity implements AdapterView.OnItemSelectedListener {
	
	// Debug Log tag 
	private static String TAG = SimTrackerActivity.class.getSimpleName();
	
		
	private Context context;
	
      /** Variables declaration  **/	
	
	private EditText mPhoneNumber,mEmailId,mSecurity_answer,mPhoneNumber2;
	private EditText edit_answer,edit_key_answer;
	private Spinner mQuestionSpinner;
	
	protected SharedPreferences mSharedPreferance;
	private SharedPreferences.Editor mEditor;
	
	private String phone_number,PASS_FIRST,PASS_TWO,PASS_THREE,mSecurity_question,
			mSecurityAnswer,Message,email_id,mGetSecurityQuestion,mGetPhoneNumber,
			mGetPhoneNumber2,mGetEmailId,mphoneNumber2,mbody;
	
	private String mCurrent_Address;
	private TextView mText_area,mText_city,mU_are_at;
	private int mSecure_key;
	
	private ArrayAdapter<CharSequence> adapter;
	private String send_phone_number[] ={"",""};
	
	int secure_key;
	
	// Buttons and Image Button
	private Button mSaveData;
	private Button mStartService;
	private Button mStopService;
	private ImageButton mContact_button;
    private ImageButton mContact_button2;
		
	private TelephonyManager mTelephonyMgr;
	private Dialog dialog;
	
	
    private SimTrackerLocationManager simTrackerLocationManager;
	Thread thread;
	boolean set;
	
	
	// onCreate of the Activity .
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.simtracker);
		
		
		// A transparent drawable hides the action bar icon while keeping its layout slot.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		
		// The application context is used for preferences and the location manager, so neither
		// holds a reference to this activity.
		context = this.getApplicationContext(); 
		
		// Views must be bound before the adapter, the listeners and checkFlagValue() touch them.
		initControl();
		adapter = ArrayAdapter.createFromResource(this, R.array.security_question, 
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mQuestionSpinner.setAdapter(adapter);
		mQuestionSpinner.setOnItemSelectedListener(this);
		
		PASS_FIRST = "#$fressase@@";
		
		mSaveData.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				setValueChecker();
			} 				
			
		});		
		// The visibility swap happens before stopService(), so the buttons flip even if no service
		// is running.
		mStopService.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				mStopService.setVisibility(View.GONE);
				mStartService.setVisibility(View.VISIBLE);
				stopService(new Intent(SimTrackerActivity.this, SimTrackerService.class));											
			}
		});		
		mStartService.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				mStartService.setVisibility(View.GONE);
				mStopService.setVisibility(View.VISIBLE);
				startTrackingService();				
			}
		});		
	mContact_button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Request codes 1 and 2 tell onActivityResult() which phone field receives the
				// picked number.
				startActivityForResult(intent, 1); // request code 1 .
				
			}
		});		
	mContact_button2.setOnClickListener(new View.OnClickListener() {			
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 2);
		}
	});	
	
	// This runs last because a registered user gets the security dialog at once, and its success
	// path needs the spinner adapter set above.
	checkFlagValue();
	}  // End OF onCreate().
	

      @Override			
	protected void onStart() {
		super.onStart();
		// This runs on every start, so the location labels refresh each time the activity returns
		// to the foreground.
		displayCurrentLocation(); // Display Current Location Function 
		
	}
      
      /** Method used to get the value of spinner on selection .
       * Used to get the security question of the System to user when Dialog is used
       *   **/
      
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// The spinner reports its initial selection too, so a question is set even if the user
		// never touches the spinner.
		mSecurity_question = parent.getItemAtPosition(position).toString();
		mSecurity_answer.setVisibility(View.VISIBLE);

	}
	/**
	 * Method to show the toast , when no item is selected in SPINNER
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Toast.makeText(this, "Select Security Question", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 ** Method is use to initialize all the instances variable and controls of this activity
	 */
	
	private void initControl() {
		
		mPhoneNumber = findViewById(R.id.edit_phoneNo);
		mPhoneNumber2 = findViewById(R.id.edit_phoneNo2);
		mEmailId = findViewById(R.id.edit_emailId);		
		mSaveData = findViewById(R.id.btn_save);
		mU_are_at = findViewById(R.id.txt_u_are_at);	
		mStopService = findViewById(R.id.btn_stop);
		mQuestionSpinner=findViewById(R.id.spinner_fav);
		mSecurity_answer = findViewById(R.id.edit_security_answer);
		mStartService = findViewById(R.id.btn_start_service);
		mText_area = findViewById(R.id.txt_area);
		mText_city = findViewById(R.id.txt_city);
		mContact_button = findViewById(R.id.btn_contacts);		
		mContact_button2 = findViewById(R.id.btn_contacts2);	
		
		PASS_TWO = "@";		
		Log.i(TAG, "Initialization of object completed");	
		
		
		AvocarrotInterstitial avocarrotInterstitial =
		new AvocarrotInterstitial(
		        this,
		         "YOUR_AVOCARROT_API_KEY",
		         "YOUR_AVOCARROT_PLACEMENT_KEY"
		);
		
		//  sandbox mode off
		avocarrotInterstitial.setSandbox(false);
		//  enable basic logs
		avocarrotInterstitial.setLogger(true, "ALL");
		//  load the interstitial and show it when it's ready
		avocarrotInterstitial.loadAndShowAd();
		
		}
	
	/**
	 * Method used to show the entered DATA and the generated secure key to the user for confirmation
	 * before the registration is saved.
	 */
	private void showDialog() { 		
		
		// The key is drawn before the message is built, and the confirmation shows the same value
		// that is saved if the user proceeds.
		generateSecureKey();
		phone_number = mPhoneNumber.getText().toString().trim();
		// mphoneNumber2 is read here and reused by saveValuesInSharedPreferance(), so a save must
		// follow a call to this method.
		mphoneNumber2 = mPhoneNumber2.getText().toString().trim();
		email_id  = mEmailId.getText().toString().trim();
		if(email_id.length()>0){
			if(mphoneNumber2.length()>0){
				Message = " Mobile numbers are " +phone_number+ "  &  "+mphoneNumber2 +"   Email address is "  +email_id+ "\n your secure key is : "+secure_key;
			}
			else{
				Message = " Mobile number is " +phone_number+ "  Email address is "  +email_id+ "\n your secure key is : "+secure_key;
			}
				
		}
		else{
			if(mphoneNumber2.length()>0){
				Message = " Mobile numbers are " +phone_number+ "  &  "+mphoneNumber2 + "\n your secure key is : "+secure_key;
			}
			else{
				Message = " Mobile number is " +phone_number + "\n your secure key is :"+secure_key;
			}
		}				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
		builder.setMessage(Message)
		       .setPositiveButton(R.string.positive_proceed, dialogClickListener) // on click listener for positive button
		       .setNegativeButton(R.string.Negative_cancel, dialogClickListener) // setOnClickListerner for negative button.
		       .show();
		
	} // End of showDialog().
	
	
	 /*Overriding the onResume() method*/	    
 	@Override 	    
 	public void onResume() { 		
 		super.onResume(); 	    	
 	}
 	    
 	    /*Overriding the onPause() method*/     
 	@Override     
 	public void onPause() {     	
 		super.onPause();    
 		} 
 	    
 	 /*Overriding the onDestroy() method*/  
  	@Override 	   
 	public void onDestroy() { 	    	
 		super.onDestroy(); 	    	
 	}
 	    
  	/**
  	 * Start the Service to track the SIM card of the device after successful registration 
  	 */
 	private void startTrackingService() {
 		try {			
			// The catch also absorbs the NullPointerException raised while no thread has been
			// assigned.
			if(thread.isAlive())
				thread.interrupt();
		} catch (Exception e) {
		}					
		mStopService.setVisibility(View.VISIBLE);
		Toast.makeText(SimTrackerActivity.this, "SIM Tracker Service Started", Toast.LENGTH_LONG).show();
		startService(new Intent(this, SimTrackerService.class));
		
		Log.i(TAG, "SIM Tracker system Started");
	
	}
 	
 	
 /*
  * Method used to save the values in shared Preference 
  *  
  */
 	
 	private void saveValuesInSharedPreferance(){
 		try {
			mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			// Any exception in this block, including one from the telephony calls, skips the whole
			// commit, and nothing is stored.
			String current_phone_no = mTelephonyMgr.getLine1Number();	
			String current_sim_serial_number = mTelephonyMgr.getSimSerialNumber();
			// This value is current number and current serial number not the saved number

			mSharedPreferance = context.getSharedPreferences(
					"com.selneVel.preferance", Context.MODE_PRIVATE);					
			mEditor = mSharedPreferance.edit();  // get the reg of editor					

		 String shared_phone_number = mPhoneNumber.getText().toString().trim();			
		 String shared_email_id = mEmailId.getText().toString().trim();// user email id .
		 // The email is stored lowercased and is compared later in that form.
		 String valid_email_id = shared_email_id.toLowerCase();
		 String shared_security_ans = mSecurity_answer.getText().toString().trim();

		     //mSecurity_question Value is found from onItemSelected method .
			shared_phone_number = shared_phone_number.replaceAll("-", "");
			mphoneNumber2 = mphoneNumber2.replaceAll("-", "");
			System.out.println("Phone number one IS  == " +shared_phone_number);
			System.out.println("Phone number two iS  == " +mphoneNumber2);

			mEditor.putString("Phone_Number", shared_phone_number);
			mEditor.putString("Phone_Number_2", mphoneNumber2);
			mEditor.putString("Email_Id", valid_email_id);
			mEditor.putString("Security_Question",mSecurity_question);
			mEditor.putString("Security_Answer", shared_security_ans);		
			
			// Save the current phone number and current serial number
			
			mEditor.putString("current_phone_number", current_phone_no);
			mEditor.putString("current_sim_serial_number", current_sim_serial_number);
			
			mEditor.putInt("secure_key_constant", secure_key);
			// This writes the value of flag at call time. The positive button sets it to true
			// before calling, so registration is marked complete in the same commit.
			mEditor.putBoolean("Registration_Flag", flag);
			

	// commit the edits 	
		  mEditor.commit();	

		  Log.i(TAG, "Values added in shared preferances");
		  
		} catch (Exception e) {
			e.printStackTrace();
		}
 		
 	}// End of saveValuesInSharedPreferance(). 
 	
 	
 	
 	 /**
 	  *Method is to validate the GMAIL id of user 
 	  *This validation is used to check the gmail entered by user is valid gmail id 
 	 */
 	 public static boolean isEmailValid(String email){
 	boolean isValid = false;
 	String expression_gmail = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@gmail.com"; 
 	Pattern pattern = Pattern.compile(expression_gmail);  // Pattern cannot be instantiated 
 	Matcher matcher = pattern.matcher(email); // Pattern object is not really a regular expression, 
 	//it's the compiled version of a regular expression
 	
 	if (matcher.matches()){
 		isValid = true;
 	}
 	return isValid;
 	
 	}// End of isEmailValid().
 	 
 	 
 	 /**
 	  *Method is to check the phone number entered by the user of the system
 	 	*/
    private static boolean isNumberValid(String number)
    {
         boolean check;
         String regexStr="^\\+?[0-9-]+$";
         if(number.length()<10 || number.length()>13){
            check = false;   
         } 
         else if(number.matches(regexStr))
         {
            check = true;
         }
         else{
          check=false;
        }
        return check;
     }
    
   
    
    private void setValueChecker(){
    	
    	String check_EmailId  = mEmailId.getText().toString().trim();		
        String check_phoneNumber  = mPhoneNumber.getText().toString().trim();		
	    String check_answer   = mSecurity_answer.getText().toString().trim();
	    
	    // Only the first number is checked here. The second number is optional and is passed
	    // through unchecked.
	    if(isNumberValid(check_phoneNumber) && check_phoneNumber.length()>0){
	    	if(check_answer.length() > 0){
	    		// An empty email is allowed and skips format checking. A non-empty one must pass
	    		// isEmailValid().
	    		if(check_EmailId.length() > 0){
	    			if (isEmailValid(check_EmailId)){		
							showDialog();
	    			}
	    			else{
	    				Toast.makeText(this, "Enter valid Email ID", Toast.LENGTH_SHORT).show();
	    			}
	    		}
	    		else{
	    			showDialog();
	    		}
	    	}
	    	else{
	    		Toast.makeText(this, "Security answer must not be empty", Toast.LENGTH_SHORT).show();
	    		}
	    }
	    else{
	    	Toast.makeText(this, "Enter valid Phone number", Toast.LENGTH_SHORT).show();		
		}		
    }// End of setValueChecker().
 	     
 	    boolean flag = false;
 	    
 	    private void checkFlagValue(){
 	    	try {
 	    		mSharedPreferance = context.getSharedPreferences(
 						"com.selneVel.preferance", Context.MODE_PRIVATE);			
 				// A missing key reads as false, so a fresh install is treated as unregistered.
 				flag= mSharedPreferance.getBoolean("Registration_Flag",false);
 				if (flag == false){
 					mPhoneNumber.setError("Value required");
 					mSecurity_answer.setError("Value required");
 					System.out.println("Flag Value Is "+flag);
 				}else{
 					// A registered user cannot save again until the security check passes, which
 					// makes the save button visible again.
 					mSaveData.setVisibility(View.INVISIBLE);
 					// get the values from shared Preference 					
 					mGetSecurityQuestion = mSharedPreferance.getString("Security_Question","");
 	 				mSecurityAnswer =mSharedPreferance.getString("Security_Answer", "");
 	 				// A default of 0 can never match a generated key, because keys start at 999.
 	 				mSecure_key =mSharedPreferance.getInt("secure_key_constant", 0);
 	 				mGetPhoneNumber =mSharedPreferance.getString("Phone_Number", "");
 	 				mGetPhoneNumber2 =mSharedPreferance.getString("Phone_Number_2", "");
 	 				mGetEmailId =mSharedPreferance.getString("Email_Id", "");
 	 				// custom Dialog function 
 	 				showSecurityDialog();
 				}	
			
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 	    }// End of checkFlagValue()
 	    
 	    
 	    private void showSecurityDialog(){
 	    	
 	    	dialog=new Dialog(this);
			dialog.setContentView(R.layout.custom_dialog);
			dialog.setTitle("Security Alert !");		
			// The back key or a touch outside cancels the dialog; that closes the activity too.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					finish();
				}
			});
			dialog.show();
			// Views are looked up on the dialog, not the activity, and only after setContentView()
			// has inflated the layout.
			TextView text = dialog.findViewById(R.id.text);
			text.setText(mGetSecurityQuestion);
			 edit_answer = dialog.findViewById(R.id.check_sec_answer);
			 edit_key_answer = dialog.findViewById(R.id.edit_secure_key);
			Button btn_ok = dialog.findViewById(R.id.btn_ok);
			Button btn_cancel = dialog.findViewById(R.id.btn_cancel);			
			
			btn_ok.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					
					checkMatchingAnswer(); //  method for checking the answer of user by security question . 
								
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// Cancelling closes the activity, so the stored values are never shown without
					// a correct answer and key.
					dialog.cancel();
					finish();
				}
			});
 	    } //  End of showSecurityDialog()   
 	  
 	  private void sendRegistrationMessage(){
 	    	try {
 	    		// Numbers are read back from preferences, so the save must be committed before
 	    		// this runs. commit() is synchronous.
 	    		send_phone_number[0] = mSharedPreferance.getString("Phone_Number", "");
 	    		send_phone_number[1] = mSharedPreferance.getString("Phone_Number_2","");
 	    		int get_secure_key = mSharedPreferance.getInt("secure_key_constant", 0);	
 			    SmsManager smsmanager = SmsManager.getDefault();
 			    String data_message  = "From SIM Tracker :: registration successful \n and secure key is " +get_secure_key;			   
 			    // The first SMS is always attempted. If it throws, for example on an empty
 			    // destination, the catch also skips the second one.
 			    smsmanager.sendTextMessage(send_phone_number[0], null, data_message, null, null);
 			    
 			    if (send_phone_number[1].length() > 0){
 			    	smsmanager.sendTextMessage(send_phone_number[1], null, data_message, null, null);
 			    }			    
 				Log.i(TAG, "Message send Successfully");				
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 	    }// end sendRegistrationMessage(). 
 	  
 	         private boolean isNetworkConnected(){
 	        	 // This returns true on the first connected WIFI or MOBILE entry. With none
 	        	 // connected, or with an empty array, it returns false.
 	        	 boolean connect = true;
 	        	 ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
 	        	 NetworkInfo[] netInfo = cm.getAllNetworkInfo();
 	        	 for(NetworkInfo ni : netInfo){
 	        		 if(ni.getTypeName().equalsIgnoreCase("WIFI"))
 	        		 { 
 	        			if(ni.isConnected()){
 	        				Log.i(TAG, "WI-FI is available"); 	        				
 	        				return connect;
 	        			}	
 	        		 }
 	        		 if(ni.getTypeName().equalsIgnoreCase("MOBILE"))        			
 	        		 {
 	        			if(ni.isConnected()){
 	        				Log.i(TAG, "Mobile Network is available");
 	        				return connect;
 	        			}
 	        		 }
 	        	 }
				return false;        	       		 
 	         }
 	         
 	         /**
 	          * These count wrong answers and wrong keys apart. Each closes the activity on its
 	          * third miss, and neither is reset while this instance lives.
 	          */
 	         int wrongAnswerCount=0, wrongKeyCount=0;        
 	         private void checkMatchingAnswer() {
 	    	 try {
 				String match_answer = edit_answer.getText().toString().trim();
 				String secure_key_match = edit_key_answer.getText().toString().trim();
 				
 				if(match_answer.length() > 0  && secure_key_match.length () > 0){
 					// The answer comparison ignores case. The key is compared as a number.
 					if(match_answer.equalsIgnoreCase(mSecurityAnswer)){ // if data base answer and entered answer match 						
 						// Input that is not numeric or that overflows int throws
 						// NumberFormatException, which the catch below only prints, and no attempt
 						// is counted. "0999" parses to 999 and matches.
 						int match_key_value = Integer.valueOf(secure_key_match);
 						if(match_key_value == mSecure_key){
 							dialog.dismiss();
 							mSaveData.setVisibility(View.VISIBLE);	
 							// Saved values are put back into the form so the user can edit them
 							// and register again with a new key.
 							mPhoneNumber.setText(mGetPhoneNumber);
 							mPhoneNumber2.setText(mGetPhoneNumber2);
 							mEmailId.setText(mGetEmailId); 						
 							int spinnerPos = adapter.getPosition(mGetSecurityQuestion); // get the position of security question value 						
 							mQuestionSpinner.setSelection(spinnerPos);
 							mSecurity_answer.setText(mSecurityAnswer);
 							Log.i(TAG, "Matching answer found");
 						
 						}else{
 							Toast.makeText(this, "Secure key is wrong ", Toast.LENGTH_SHORT).show();
 							// Exit the loop if user enter the secure key three times wrong .
 							wrongKeyCount++;
 							if( wrongKeyCount == 3 ){
 								finish();  								
 							}else{
 								dialog.show();
								}
 						}	
 					}else{ 						
 						Toast.makeText(this, "Wrong Answer", Toast.LENGTH_SHORT).show();
 						
 						wrongAnswerCount++;
 						if( wrongAnswerCount == 3 ){
 							finish();  								
 						}else{
								dialog.show();
 						}		 						
 					}
 				}else{
 					Toast.makeText(this, "Fields must not be blank", Toast.LENGTH_SHORT).show();
 					dialog.show();
 				}
 				
 				
 			} catch (Exception e) {
 			e.printStackTrace();		
 		}
 	}// closing of checkMatchingAnswer(). 	         
 	         
 	 /*
 	  * Function used to get the contact detail from contact book in the user mobile device .
 	  *  
 	  *(non-Javadoc)
 	  * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
 	  */
 	         
 	 @Override
	   public void onActivityResult(int reqCode, int resultCode, Intent data) {
	    super.onActivityResult(reqCode, resultCode, data);
	   
	    switch (reqCode) {
	      case (1) :
	    if (resultCode == Activity.RESULT_OK) {
	      getContactData(data,1);
	      
	    }
	    break;
	    case (2) :
	    if (resultCode == Activity.RESULT_OK){
	      getContactData(data,2);
	    }
	        
	     break;
	    }
	   }// End of onActivityResult().
 	 
 	 public String phone,phoneNumber,emailAddress,id;
 	public String name = "";
 	 public void getContactData(Intent data,int flag){
 		Cursor cursor = managedQuery(data.getData(), null, null, null, null);		 				 		
 		
 		 // With several numbers on one contact, each is written in turn and the last one stays in
 		 // the field.
 		 while (cursor.moveToNext()) {
 	         String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
 	         name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
 	         boolean hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1");
 	         //if phone is true then do the steps to get the contact number
 	         if (hasPhone) {
 	        	 // The contact id is concatenated into the selection rather than passed as a
 	        	 // selection argument.
 	        	 Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
 	        	 while (phones.moveToNext()) {
 	        		 //Used while loop for parsing the phone number of the selected contact
 	        		  phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
 	        		  System.out.println("Phone Number Is "+phoneNumber);
 	        		 if(flag == 1){
 	        			mPhoneNumber.setText(phoneNumber);
 	        		 }
 	        		 else if(flag == 2){
 	        		 mPhoneNumber2.setText(phoneNumber);
 	        		 }
 	        	 } 
 	          phones.close();
 	         }
 	         
 	       //Used for parsing the email id of the selected contact
 	       Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
 	        // Only the last email of the contact is kept in emailAddress. It is not written to any
 	        // field.
 	        while (emails.moveToNext()) 
 	         emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));            
 	         
 	         emails.close();  
 	         
 	        Log.i(TAG, "Getting Contacts from Contact Application");	        
 	      }       
 	 }// End of getContactData().
 	 
 	 /**
 	  * Create the option menu of the activity 
 	  *(non-Javadoc)
 	  * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
 	  */
 	@Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	      MenuInflater menuInflater = getMenuInflater();
	      menuInflater.inflate(R.menu.simtracker_menu, menu);
	      return true;
	   }
 	/**
 	 * To handle the event of click on the menu items of the menu
 	 *(non-Javadoc)
 	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
 	 */
 	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	      boolean returnVal = true;
	      switch (item.getItemId()) {
	      case R.id.menu_help:
	         showHelpDialog();
	         break;	      
	      case R.id.menu_exit:
	         finish();
	         break;
	      default:
	         // Unhandled items go to the default handling so its return value is preserved.
	         returnVal = super.onOptionsItemSelected(item);
	      break;
	     }
	     return returnVal;
	}// end of onOptionsItemSelected().
	
 	// Listener Objects of the methods 	
 	  DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE: // on positive button 
	            	// The order matters. flag must be true before saving, the save must commit
	            	// before the SMS reads preferences, and the service starts only after
	            	// registration is stored.
	            	flag = true;
	            	// Data is saved in Shared Preference  when user click on Yes OR proceed on this dialog .
	            	saveValuesInSharedPreferance(); // Save the values in shared preference                 
	                dialog.dismiss();  // dismiss the Dialog used
	                sendRegistrationMessage();   // send the registration message to two contact numbers if entered by user .
	                startTrackingService(); // start the tracking Services of Service class .
	                // Change the View visibilty of the buttons on the success 
	                mSaveData.setVisibility(View.GONE);
	                mStopService.setVisibility(View.VISIBLE);
	                mStartService.setVisibility(View.GONE);
	                break;
	            case DialogInterface.BUTTON_NEGATIVE:	    
	                dialog.cancel();
	                break;
	            }
	        }
	    };// End of DialogInterface.
	    
	 /**
	  * To generate random value of secure_key of the user .
	  * Used to get the random number between 999 and 9998 
	  */
	 private void generateSecureKey()
	 {
	 SecureRandom random = new SecureRandom();
	 // nextInt(9000) yields 0..8999, so a draw of 0 gives 999, a three-digit key, and 8999 gives
	 // 9998.
	 secure_key = (random.nextInt(9000))+999;
	
	 Log.d(TAG, "Secure Key is generated ");
	 }
	 
	 /**
	  * To Show the dialog on the menu option 
	  */
	 
	 private void showHelpDialog(){ 		
		 		 
		 		dialog=new Dialog(this);
		 		dialog.setContentView(R.layout.simtracker_help);
		 		dialog.setTitle(R.string.info_title);
		 		dialog.setCancelable(true);
		 		Button button=dialog.findViewById(R.id.btn_roulette_ok);
		 		button.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View arg0) {				 				
		 				dialog.cancel();
		 			}
		 		});	
		 		dialog.show();
		 		Log.i(TAG, "Help Dialog started");
		 	}
	 /**
	  * Show the review dialog of the Application on GoogleStore
	  */
	 
	 public void showReviewDialog(){
		 
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.user_review)
	           .setCancelable(false)
	           .setPositiveButton("Now", new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int id) {
	            	   /* Check Google Play is installed on the system or not . */
	            	   try {
						// The market URI is tried first. Without an app to handle it, the web URL
						// is opened instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selneVel.ui")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.selneVel.ui")));
					}
	               }
	           })
	           .setNegativeButton("Later", new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	                    // Choosing "Later" also closes the activity.
	                    finish();
	               }
	           });
	    AlertDialog alert = builder.create();
	   alert.show();
	 }	
		 
	 /**
	  * Method use to determine the current location of the device and show its area and city . 
	  */
	 
	 
	public void displayCurrentLocation(){
		try {
			Log.i(TAG, "Display Current Location function started");
			simTrackerLocationManager = new SimTrackerLocationManager(context);
			mCurrent_Address = simTrackerLocationManager.startLocationFinder();
			/** Use the split method to take a part of address on Address string*/
				String[] getAddress = mCurrent_Address.split(",");
				String index_address_area = getAddress[2];
				String index_address_city = getAddress[3];
				
				// Labels become visible only when the area part is non-empty. An empty area leaves
				// them hidden even if a city is present.
				if(index_address_area.length() > 0){
					mU_are_at.setVisibility(View.VISIBLE);
					mText_area.setVisibility(View.VISIBLE);
					mText_city.setVisibility(View.VISIBLE);
					if(index_address_area != null){
						mText_area.setText(index_address_area);
					}
					if(index_address_city != null){
						mText_city.setText(index_address_city);
					}
				}
			//Address Index = 2 for area and 3 for city 
			
			System.out.println("Current Address is  "+mCurrent_Address);					
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
