/*
 * Holds the fixed settings shared by the startup classes. Logo and VersionManage switch on
 * This_App_Store to pick the store-specific activity and the version-check URL. VersionManage
 * compares the server's reply with version to decide whether an update prompt is shown.
 */
package bnb.arm;

public class App_Information {

	// 버전
	public static final int version = 4;
	
	// 등록된 마켓 이름
	public static final int Market            =   1;
	/**
	 * The store identifiers 1 to 4 are the case labels that Logo.Market_Arm and
	 * VersionManage.getVersion switch on, so they must stay distinct.
	 */
	public static final int Ozstore           =   2;
	public static final int Tstore            =   3;
	public static final int	Olleh             =   4;
	
	// 마켓별로 구분하기
	public static final int This_App_Store    =   1;
	
	// 각 어플스토어 별 ID 값
	public static final String OzstorePID    = "YOUR_OZSTORE_PID";
	public static final String OzstoreAID    = "YOUR_OZSTORE_AID";
	
	public static final String TstoreAppID_type1  = "YOUR_TSTORE_APP_ID_1";
	public static final String TstoreAppID_type2  = "YOUR_TSTORE_APP_ID_2";
	
	// 버전 체크를 위한 url
	public static final String version_url1   = "http://www.studyapp.example/english01/mk07.php";
	public static final String version_url2   = "http://www.studyapp.example/english01/lg07.php";
	public static final String version_url3   = "http://www.studyapp.example/english01/sk07.php";
	public static final String version_url4   = "http://www.studyapp.example/english01/kt07.php";
	
	public static final String cauly_id       = "YOUR_CAULY_ID";

}
