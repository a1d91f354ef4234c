/*
 * Base for background HTTP requests that reuse the WebView's cookies. The constructor wraps this
 * object in a worker thread and start launches it. Subclasses supply run and send and can reach
 * the Handler passed to the constructor. sendHttpGet, sendHttpPost and sendHttpPost3 each open a
 * connection to an address, attach the cookies stored for Const.DOMAIN and read the whole response
 * as UTF-8 text. They return that text, or null when a MalformedURLException or IOException
 * occurs.
 */
package com.solvetix.uway2.util;

import android.os.Handler;
import android.webkit.CookieManager;

import com.solvetix.uway2.data.Const;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class Manager implements Runnable {

	private Thread mThread = null;
	protected Handler mHandler = null;

	protected int requestType = 0;

	public Manager(Handler handler) {

		this.mHandler = handler;
		// The thread is built once here, so start works once per instance; a second call makes
		// Thread.start throw IllegalThreadStateException.
		mThread = new Thread(this);
	}

	public void start() {
		mThread.start();
	}

	protected abstract String send();
	
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/** 
	 * 메소드 개요 : 해당 url주소에 파라미터 없이 get방식으로 요청을 보낸다.
	 * 메소드 내용 : 요청을 보내고 응답 결과를 처리해서 문자열로 반환한다.
	 * @param  address url정보
	 * @return  String 결과값
	 */
	protected String sendHttpGet(String address) {
		
		URL url;
		String resResult = null;		
		InputStreamReader connReader =null;
		BufferedReader buffered = null;
		
		try {
			url = new URL(address);			
	    	HttpURLConnection http = (HttpURLConnection) url.openConnection();

			// WebView에 저장된 쿠키를 읽어온다.
			CookieManager cookieManager = CookieManager.getInstance();
			// Cookies are taken for Const.DOMAIN whatever address is requested, so every request
			// carries the cookies the WebView holds for that domain.
			String cookie = cookieManager.getCookie(Const.DOMAIN);
			http.setRequestProperty("Cookie", cookie);


			//캐시를 사용할것인가
			http.setDefaultUseCaches(false);			
			http.setDoInput(true);
			http.setRequestMethod("GET");
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			//파라메터 사용하나
			http.setDoOutput(false);
			
			//서버에 전송
			http.connect();
			
			//서버로부터 받은 결과를 문자열로 출력한다.
			
			
			connReader  = new InputStreamReader(http.getInputStream(),"UTF-8"); 
			buffered = new BufferedReader(connReader);
			String str= null;
			StringBuilder buf = new StringBuilder();						
			// Each line gets a trailing newline, so a body "a\r\nb" comes back as "a\nb\n"; an
			// empty body yields an empty string rather than null.
			while ((str=buffered.readLine())!= null){
				buf.append(str + "\n" );
			}	
			
			resResult= buf.toString();	
		
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{

			// When the request fails before the readers exist they are still null; the catch
			// blocks absorb the resulting NullPointerException and the method returns null.
			try{
				connReader.close();
			}catch (Exception e){
				
			}
			
			try{
				buffered.close();
			}catch (Exception e){
				e.printStackTrace();
			}
			
		}
	return resResult;		
	}
	
	/** 
	 * 메소드 개요 : 해당 url주소에 파라미터를 담아 post방식으로 요청을 보낸다.
	 * 메소드 내용 : 요청을 보내고 응답 결과를 처리해서 문자열로 반환한다.
	 * @param  address url정보
	 * @return  String 결과값
	 */
	protected String sendHttpPost(String address, Map<String, String> parameters)  {
		
		URL url;
		String resResult = null;
		OutputStream os = null;
		BufferedReader buffered = null;
		
		try {
			url = new URL(address);
	    	HttpURLConnection http = (HttpURLConnection) url.openConnection();

			// WebView에 저장된 쿠키를 읽어온다.
			CookieManager cookieManager = CookieManager.getInstance();
			String cookie = cookieManager.getCookie(Const.DOMAIN);
			http.setRequestProperty("Cookie", cookie);


			//캐시를 사용할것인가
			http.setDefaultUseCaches(false);		
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			//파라메터 사용하나
			http.setDoOutput(true);
			
			// The body is written before the response is read; getOutputStream already opens the
			// connection, so the later connect call has no further effect.
			String strParam = buildParameters(parameters);
		
			//서버에 데이터를 출력한다.
			os = http.getOutputStream();
			os.write(strParam.getBytes("UTF-8"));
			os.flush();
			
			//서버에 전송
			http.connect();
			
			os.close();
			
			//서버로부터 받은 결과를 문자열로 출력한다.
			InputStreamReader connReader  = new InputStreamReader(http.getInputStream(),"UTF-8"); 
			buffered = new BufferedReader(connReader);
			String str= null;
			StringBuilder buf = new StringBuilder();						
			while ((str=buffered.readLine())!= null){
				buf.append(str + "\n" );
			}	
			
			resResult= buf.toString();	

			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try{
				os.close();
			}catch (Exception e){
			}
			try{
				buffered.close();
			}catch (Exception e){
			}
		}
	return resResult;		
	}   
	
	
/**
 * Posts with an empty body, so any data must travel in the address itself.
 */
protected String sendHttpPost3(String address)  {
		
		URL url;
		String resResult = null;
		BufferedReader buffered = null;
		
		try {
			url = new URL(address);
	    	HttpURLConnection http = (HttpURLConnection) url.openConnection();


			// WebView에 저장된 쿠키를 읽어온다.
			CookieManager cookieManager = CookieManager.getInstance();
			String cookie = cookieManager.getCookie(Const.DOMAIN);
			http.setRequestProperty("Cookie", cookie);

			http.setDefaultUseCaches(false);		
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			//파라메터 사용하나
			http.setDoOutput(true);
			
			
			
			//서버에 전송
			http.connect();
			
			
			
			//서버로부터 받은 결과를 문자열로 출력한다.
			InputStreamReader connReader  = new InputStreamReader(http.getInputStream(),"UTF-8"); 
			buffered = new BufferedReader(connReader);
			String str= null;
			StringBuilder buf = new StringBuilder();						
			while ((str=buffered.readLine())!= null){
				buf.append(str + "\n" );
			}	
			
			resResult= buf.toString();	

			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try{
				buffered.close();
			}catch (Exception e){
			}
		}
		
	return resResult;		
	}   


	/**
	 * Reads a stream line by line with the platform default charset, unlike the UTF-8 readers
	 * above, and closes the stream when done.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	
	/**
	 * 파라미터 문자열을 생성해서 반환한다.
	 * @param parameters
	 * @return
	 * @throws IOException
	 */
	protected String buildParameters(Map<String, String> parameters) throws IOException{
		//파라미터 생성자
				
		StringBuilder paramsBuilder = new StringBuilder();


		// Turns the map into key=value pairs joined by &, URL-encoding values in UTF-8 but not
		// keys; pair order follows the map's iteration order. For {q="a b", n="1"} in that order
		// the result is "q=a+b&n=1", and a null map gives an empty string.
		if(parameters != null){
			

			Set<String> keySet = parameters.keySet();
			Iterator<String> iter = keySet.iterator();
			
			//map으로부터 받아온 파라미터를 문자열 데이터 형태로 변환한다.
			while (iter.hasNext()) {
				String key = iter.next();				
				
				paramsBuilder.append(key);		
				paramsBuilder.append("=");
				paramsBuilder.append(URLEncoder.encode(parameters.get(key),"UTF-8"));
				
				// The separator is added only while more keys remain, so no trailing & appears.
				if(iter.hasNext()){
					paramsBuilder.append("&");
				}		
			}
			return paramsBuilder.toString();
		}else{
			return "";
		}
	}
}
