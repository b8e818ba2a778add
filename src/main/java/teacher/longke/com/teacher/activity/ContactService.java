/*
 * Shows a customer-service phone number, and on tapping tv_dial opens the phone dialer prefilled
 * with whatever text tv_phone currently holds.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

/**
 * 联系客服
 *
 */

public class ContactService extends BaseActivity implements View.OnClickListener {
    TextView showtel;
    TextView dial;
    @Override
    public void initView() {
        setContentView(R.layout.activity_contact_service);
        showtel=(TextView)findViewById(R.id.tv_phone);
        dial=(TextView)findViewById(R.id.tv_dial);
        dial.setOnClickListener(this);

    }

    /**
     * Nothing is fetched. The number comes from the layout's text for tv_phone.
     */
    @Override
    public void initDatas() {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_dial:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to place the call. The text is used verbatim after "tel:".
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:"
                        + showtel.getText().toString()));
                // FLAG_ACTIVITY_NEW_TASK is a static constant, read here through the instance.
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }

    }


}
