import com.alberen.sms2g.interfaces.hgt.cli.HgtClient;
import com.alberen.sms2g.interfaces.hgt.dto.GetAmountRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetReceiptRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetReplyRequest;
import com.alberen.sms2g.interfaces.hgt.dto.SendRequest;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Example caller, not part of the library: sends one message to the receivers given, then prints the
 * result code, the amount left, the receipts and the replies.
 * <p>
 * java -cp "target/classes:target/dependency/*" example/SendSms.java URL ACCOUNT VALIDATE_CODE RECEIVER...
 */
public class SendSms {

	public static void main(String[] args) throws Exception {
		HgtClient client = HgtClient.getClientByHttp(args[0]);
		String account = args[1];
		String vilidateCode = args[2];
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

		SendRequest request = new SendRequest(account, vilidateCode, timestamp).content("HGT example message")
				.appendEntries(Arrays.asList(args).subList(3, args.length));
		System.out.println("send: " + client.sendSms(request));
		System.out.println("amount: " + client.getAmount(new GetAmountRequest(account, vilidateCode, timestamp)).getAmount());
		System.out.println("receipts: " + client.getReceipt(new GetReceiptRequest(account, vilidateCode, timestamp)).getEntries());
		System.out.println("replies: " + client.getReply(new GetReplyRequest(account, vilidateCode, timestamp)).getEntries());
	}
}
