/*
 * Shows a payment-failure summary: onCreate reads the transaction id, amount, status, order and
 * date string extras from the launching Intent and puts each into its own TextView under a fixed
 * failure message. The back arrow and the try-again button run the same onBackPressed-then-finish
 * pair, so both return to the previous screen rather than starting anything new.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;

public class FailureScreen extends AppCompatActivity {
    ImageView backPress;
    TextView title,statusMessageTV,tranIdTV,tranAmountTV,tranStatusTV,orderIdTV,tranDateTV;
    Button tryAgain;
    Intent intent;
    String tran_id,amount,status,order,date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure_screen);

        backPress = findViewById(R.id.backPress);
        title = findViewById(R.id.title);
        title.setText("Payment Status");

        statusMessageTV = findViewById(R.id.statusMessageTV);
        tranIdTV = findViewById(R.id.tranIdTV);
        tranAmountTV = findViewById(R.id.tranAmountTV);
        tranStatusTV = findViewById(R.id.tranStatusTV);
        orderIdTV = findViewById(R.id.orderIdTV);
        tranDateTV = findViewById(R.id.tranDateTV);
        tryAgain = findViewById(R.id.tryAgain);

        intent = getIntent();
        // Extras are read by these exact keys; an absent key gives null, and setText(null) leaves
        // that field empty.
        tran_id = intent.getStringExtra("Transaction_id");
        amount = intent.getStringExtra("amount");
        status = intent.getStringExtra("status");
        order = intent.getStringExtra("order");
        date = intent.getStringExtra("date");

        statusMessageTV.setText("Something went wrong while making payment");
        tranIdTV.setText(tran_id);
        tranAmountTV.setText(amount);
        tranStatusTV.setText(status);
        orderIdTV.setText(order);
        tranDateTV.setText(date);

        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Try again does not resend anything; it closes this screen exactly as the back
                // arrow does.
                onBackPressed();
                finish();
            }
        });
    }
}
