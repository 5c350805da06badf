package com.IxneVex;

public final class R {

	public static final class string {
		
		public static final int app_name = 2131427349;

		public static final int auth_token_header = 2131427352;
		
		public static final int protocolo = 2131427409;
		public static final int puerto = 2131427410;
		public static final int raiz = 2131427411;
		public static final int servidor = 2131427412;
	}
	
	public static final class drawable {
		public static final int ic_launcher = 2130837638;
	}

}
