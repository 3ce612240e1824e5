/*
 * Turns an Apache HttpClient response into the body text for a PluginHttpRequest, or null. Only
 * status 200 with an entity yields text. The request first parses the headers, then the status
 * stored in its apiResult picks how the body is read. Mode 0 reads raw bytes and decodes them with
 * the request's encoding. Mode 1 reads a stream and unzips it when it starts with the gzip magic
 * number. Any other mode, or any other HTTP status, returns null.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import com.nd.hilauncherdev.plugin.browser.docksearch.data.HttpFetcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class HttpResponseHandler implements ResponseHandler {
	
	private final PluginHttpRequest request;
	
	HttpResponseHandler(PluginHttpRequest request){
		this.request = request;
	}

	public Object handleResponse(HttpResponse response) throws IOException{
		String text = null;
		int status = response.getStatusLine().getStatusCode();
		if (status == 200){
			// 返回报头信息
			request.parseResponseHeaders(response);
			// 读取传输方式
			int transferMode = request.apiResult.getStatus();
			HttpEntity entity = response.getEntity();
			if (entity != null){
				if (transferMode == 0){
					// 直接以字节方式传输
					// 只读取一次，编码不支持时按默认编码转换
					byte[] body = EntityUtils.toByteArray(entity);
					try{
						// 转成字符串
						text = new String(body, request.encoding);
					}catch (UnsupportedEncodingException unencoEx){
						unencoEx.printStackTrace();
						text = new String(body);
					}
					entity.consumeContent();
				}else if (transferMode == 1){
					// 以压缩数据流传输
					text = "";
					InputStream inputStream = null;
					BufferedInputStream Bbis = null;

					try{
						inputStream = entity.getContent();
						Bbis = new BufferedInputStream(inputStream);
						// mark(2) lets reset undo the two-byte peek, so both the gzip reader and
						// the plain reader start at the first byte of the body.
						Bbis.mark(2);

						// 获取头两个字节来判断当前传输采用的方式
						byte[] head = new byte[2];
						int result = Bbis.read(head);
						Bbis.reset();
						// 35615 即 gzip 头 0x1F 0x8B
						if (result != -1 && PluginHttpRequest.readUnsignedShort(head, 0) == GZIPInputStream.GZIP_MAGIC)
							inputStream = new GZIPInputStream(Bbis);
						else
							inputStream = Bbis;
						text = HttpFetcher.readEntity(entity, inputStream, request.encoding);
					}catch (UnsupportedEncodingException unencoEx){
						// ISO-8859-1 maps every byte to a character, so this fallback does not
						// raise another encoding error.
						text = HttpFetcher.readEntity(entity, inputStream, "ISO-8859-1");
						unencoEx.printStackTrace();
					}catch (Exception ex){
						// Other failures are swallowed, so in this mode text stays "" instead of
						// null.
						ex.printStackTrace();
					}finally{
						entity.consumeContent();
						closeStream(inputStream, Bbis);
					}
				}
			}
		}
		return text;
	}
	
	// 关闭各流
	private void closeStream(InputStream inputStream, BufferedInputStream Bbis) throws IOException{
		if (inputStream != null)
			inputStream.close();
		if (Bbis != null)
			Bbis.close();
	}
	
}
